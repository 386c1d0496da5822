// Stands in for the content actions of the app's backend, which cannot be had: the simple coupons, photo albums and
// info articles of a tab read from data.json, and the comments posted on an article (kept in memory, checked
// against the shield words of data.json).
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

final class ContentActions {

    private final Data data;

    ContentActions(Data data) {
        this.data = data;
    }

    /** tabs_getSimpleCouponList {customizetabId}: the tab's coupons not yet expired, newest first. */
    JSONArray coupons(Map<String, String> p) {
        String today = LocalDate.now().toString();
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject c : data.rows("coupons")) {
            if (c.getString("customizeTabId") != null && c.getString("customizeTabId").equals(p.get("customizetabId"))
                    && c.getString("couponEndDate").compareTo(today) >= 0) {
                found.add(c);
            }
        }
        found.sort(Comparator.comparing((JSONObject c) -> c.getString("createDate")).reversed());
        return new JSONArray(new ArrayList<Object>(found));
    }

    /** tabs_getTheFirstPicture {customizeTabId}: the tab's albums, each with its first picture. */
    JSONArray albums(Map<String, String> p) {
        JSONArray albums = new JSONArray();
        for (JSONObject a : data.rows("albums")) {
            if (a.getString("customizeTabId").equals(p.get("customizeTabId"))) {
                JSONObject album = summary(a);
                JSONArray pictures = a.getJSONArray("pictures");
                if (!pictures.isEmpty()) {
                    album.put("photoGalleryDetailVO", picture(pictures.getString(0)));
                }
                albums.add(album);
            }
        }
        return albums;
    }

    /** tabs_getPhotoGallery {customizeTabId, tabContentId}: the album with all its pictures in order. */
    JSONObject album(Map<String, String> p) {
        JSONObject a = data.find("albums", "id", p.get("tabContentId"));
        if (a == null || !a.getString("customizeTabId").equals(p.get("customizeTabId"))) {
            return BackendServer.status(0, "no album " + p.get("tabContentId"));
        }
        JSONObject album = summary(a);
        JSONArray pictures = new JSONArray();
        for (Object url : a.getJSONArray("pictures")) {
            pictures.add(picture((String) url));
        }
        album.put("photoGalleryDetailVOList", pictures);
        return album;
    }

    private static JSONObject summary(JSONObject a) {
        JSONObject album = new JSONObject(true);
        for (String field : new String[] { "id", "title", "briefDescription" }) {
            album.put(field, a.getString(field));
        }
        return album;
    }

    private static JSONObject picture(String url) {
        JSONObject picture = new JSONObject();
        picture.put("pictureURL", url);
        return picture;
    }

    /** tabs_getPhotoInfoTabCategory {customizeTabId}: the info tab's categories. */
    JSONArray articleCategories(Map<String, String> p) {
        JSONArray categories = new JSONArray();
        for (JSONObject c : data.rows("categories")) {
            if (c.getString("customizeTabId").equals(p.get("customizeTabId"))) {
                JSONObject category = new JSONObject(true);
                category.put("code", c.getString("code"));
                category.put("itemName", c.getString("itemName"));
                categories.add(category);
            }
        }
        return categories;
    }

    /** tabs_getPhotoInfoTabList {customizeTabId, current [, categoryCode]}: a page of the articles, newest first. */
    JSONObject articles(Map<String, String> p) {
        String code = p.get("categoryCode");
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject a : data.rows("articles")) {
            if (a.getString("customizeTabId").equals(p.get("customizeTabId")) && (code == null || code.equals(a.getString("categoryCode")))) {
                found.add(a);
            }
        }
        found.sort(Comparator.comparing((JSONObject a) -> a.getString("date")).reversed());
        return ProductActions.page(found, p, a -> a);
    }

    /** tabs_getPhotoInfoTab {tabContentId}: the article. */
    JSONObject article(Map<String, String> p) {
        JSONObject a = data.find("articles", "id", p.get("tabContentId"));
        return a == null ? BackendServer.status(0, "no article " + p.get("tabContentId")) : a;
    }

    /**
     * tabs_addCommentCheckShield {photoInfoTabId, comment, address, memberId, token [, pic]}: stores the member's
     * comment on the article; {status 1}, or status 0 with the reason in "result".
     */
    JSONObject addComment(Map<String, String> p) {
        JSONObject answer = new JSONObject(true);
        String text = p.getOrDefault("comment", "").trim();
        String reason = null;
        if (p.get("memberId") == null) {
            reason = "请先登录";
        } else if (data.find("articles", "id", p.get("photoInfoTabId")) == null) {
            reason = "文章不存在";
        } else if (text.isEmpty()) {
            reason = "评论内容不能为空";
        }
        for (JSONObject w : data.rows("shieldWords")) {
            if (reason == null && text.contains(w.getString("word"))) {
                reason = "含有敏感词";
            }
        }
        answer.put("status", reason == null ? 1 : 0);
        if (reason != null) {
            answer.put("result", reason);
            return answer;
        }
        JSONObject member = data.find("members", "id", p.get("memberId"));
        JSONObject c = new JSONObject(true);
        c.put("id", "ac" + System.nanoTime());
        c.put("photoInfoTabId", p.get("photoInfoTabId"));
        c.put("memberId", p.get("memberId"));
        c.put("commentator", member == null ? p.get("memberId") : member.getString("surname"));
        c.put("createDate", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
        c.put("comment", text);
        c.put("pic", p.getOrDefault("pic", ""));
        c.put("address", p.getOrDefault("address", ""));
        data.insert("comments", c);
        return answer;
    }

    /** An article comment as the client reads it (CommentVO): its author under memberVo. */
    static JSONObject withMember(JSONObject c) {
        JSONObject comment = new JSONObject(true);
        comment.putAll(c);
        JSONObject member = new JSONObject(true);
        member.put("id", c.getString("memberId"));
        member.put("surname", c.getString("commentator"));
        comment.put("memberVo", member);
        return comment;
    }
}
