// Stands in for the circle actions of the app's backend, which cannot be had: the topics of a circle tab (or of one
// member there), the replies under a topic, one topic with its author, and posting a topic or a reply, worked on
// the data.json table circleComments in memory.
package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

final class CircleActions {

    private final Data data;
    private final MemberActions members;

    CircleActions(Data data, MemberActions members) {
        this.data = data;
        this.members = members;
    }

    private static boolean same(String a, String b) {
        return (a == null ? "" : a).equals(b == null ? "" : b);
    }

    /**
     * tabs_getCircleComments {commentId, current}: the topic's replies, oldest first; {customizeTabId [, ownerId],
     * current}: the tab's topics (only ownerId's when given), newest first.
     */
    JSONObject comments(Map<String, String> p) {
        String commentId = p.get("commentId");
        List<JSONObject> rows = data.rows("circleComments").stream()
                .filter(c -> commentId != null ? same(c.getString("parentId"), commentId)
                        : same(c.getString("parentId"), "") && same(c.getString("customizeTabId"), p.get("customizeTabId"))
                                && (!p.containsKey("ownerId") || same(c.getString("memberId"), p.get("ownerId"))))
                .sorted(Comparator.comparing((JSONObject c) -> c.getString("createDate")))
                .map(this::shown).collect(Collectors.toList());
        if (commentId == null) {
            Collections.reverse(rows);
        }
        return MemberActions.page(rows, p);
    }

    /** tabs_getCommentDetail {commentId}: the topic or reply with its author and reply count, {} when unknown. */
    JSONObject detail(Map<String, String> p) {
        JSONObject comment = data.find("circleComments", "id", p.get("commentId"));
        return comment == null ? new JSONObject() : shown(comment);
    }

    /**
     * tabs_addCircleComment {customizeTabId, memberId, comment [, commentId], latitude, longitude}: a new topic, or a
     * reply to the topic commentId; refused for an unknown or silenced member, empty text or an unknown topic.
     */
    JSONObject add(Map<String, String> p) {
        JSONObject member = data.find("members", "id", p.get("memberId"));
        String text = p.getOrDefault("comment", "").trim();
        JSONObject topic = data.find("circleComments", "id", p.get("commentId"));
        if (member == null) {
            return MemberActions.refused("请先登录");
        }
        if (member.getBooleanValue("noComment")) {
            return MemberActions.refused("您已被禁止在圈子发言");
        }
        if (text.isEmpty()) {
            return MemberActions.refused("内容不能为空");
        }
        if (p.containsKey("commentId") && (topic == null || !same(topic.getString("parentId"), ""))) {
            return MemberActions.refused("话题不存在");
        }
        JSONObject row = new JSONObject(true);
        row.put("id", "cc" + (data.rows("circleComments").size() + 1));
        row.put("customizeTabId", topic == null ? p.get("customizeTabId") : topic.getString("customizeTabId"));
        row.put("memberId", member.getString("id"));
        row.put("parentId", topic == null ? "" : topic.getString("id"));
        // a reply carries the title of its topic
        row.put("title", topic == null ? text.substring(0, Math.min(20, text.length())) : topic.getString("title"));
        row.put("comment", text);
        row.put("pic", "");
        row.put("createDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        row.put("latitude", p.getOrDefault("latitude", ""));
        row.put("longitude", p.getOrDefault("longitude", ""));
        data.insert("circleComments", row);
        return BackendServer.status(1, "");
    }

    /** The row with its author (under both names the app reads) and its number of replies. */
    private JSONObject shown(JSONObject comment) {
        JSONObject shown = new JSONObject(true);
        shown.putAll(comment);
        JSONObject author = members.member(Collections.singletonMap("memberId", comment.getString("memberId")));
        shown.put("memberVo", author);
        shown.put("mMemberVo", author);
        shown.put("commentNum", data.rows("circleComments").stream().filter(c -> same(c.getString("parentId"), comment.getString("id"))).count());
        return shown;
    }
}
