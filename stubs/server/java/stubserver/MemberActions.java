// Stands in for the member actions of the app's backend, which cannot be had: login, the member profile,
// password change and reset, the member's orders, forum topics and shop reviews, the rules text, and the points
// mall (coupons exchanged for points, then used once), all worked on the data.json tables in memory.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.stream.Collectors;

final class MemberActions {

    /** Rows per page of the member's lists. */
    static final int PAGE_SIZE = 5;

    private final Data data;

    MemberActions(Data data) {
        this.data = data;
    }

    /** {current, count, pageList}: page "current" (1-based) of the rows; count is the number of all rows. */
    static JSONObject page(List<JSONObject> rows, Map<String, String> p) {
        return BackendServer.page(rows, p, PAGE_SIZE, row -> row);
    }

    /** status 0 with the reason the app shows. */
    static JSONObject refused(String reason) {
        JSONObject answer = BackendServer.status(0, reason);
        answer.put("reason", reason);
        return answer;
    }

    private static int parseInt(String text, int otherwise) {
        try {
            return Integer.parseInt(text.trim());
        } catch (RuntimeException e) {
            return otherwise;
        }
    }

    private List<JSONObject> select(String table, Predicate<JSONObject> test, String newestFirstBy) {
        return data.rows(table).stream().filter(test)
                .sorted(Comparator.comparing((JSONObject row) -> row.getString(newestFirstBy)).reversed())
                .collect(Collectors.toList());
    }

    /** The member record without its password and token. */
    private static JSONObject profile(JSONObject member) {
        JSONObject shown = new JSONObject(true);
        shown.putAll(member);
        shown.remove("password");
        shown.remove("token");
        return shown;
    }

    /** tabs_memberLogin {loginName (phone or name), password}: memberId and a new token, or the reason. */
    JSONObject login(Map<String, String> p) {
        String name = p.getOrDefault("loginName", "");
        JSONObject member = data.find("members", "mobilePhone", name);
        if (member == null) {
            member = data.find("members", "surname", name);
        }
        if (member == null) {
            return refused("用户不存在");
        }
        if (!member.getString("password").equals(p.get("password"))) {
            return refused("密码错误");
        }
        member.put("token", UUID.randomUUID().toString());
        JSONObject answer = BackendServer.status(1, "");
        answer.put("memberId", member.getString("id"));
        answer.put("token", member.getString("token"));
        return answer;
    }

    /** tabs_getMember {memberId}: the member, or {} for an unknown one. */
    JSONObject member(Map<String, String> p) {
        JSONObject member = data.find("members", "id", p.get("memberId"));
        return member == null ? new JSONObject() : profile(member);
    }

    /** tabs_updateMember {memberId, surname / headPortrait / background}: stores the ones given. */
    JSONObject updateMember(Map<String, String> p) {
        JSONObject member = data.find("members", "id", p.get("memberId"));
        if (member == null) {
            return refused("会员不存在");
        }
        for (String field : new String[] { "surname", "headPortrait", "background" }) {
            if (p.containsKey(field)) {
                member.put(field, p.get(field));
            }
        }
        return BackendServer.status(1, "");
    }

    /** tabs_changeMemberPwdForZX {memberId, oldPassword, newPassword}: the old password must match. */
    JSONObject changePassword(Map<String, String> p) {
        JSONObject member = data.find("members", "id", p.get("memberId"));
        if (member == null || !member.getString("password").equals(p.get("oldPassword"))) {
            return refused("原密码错误");
        }
        String password = p.getOrDefault("newPassword", "");
        if (password.length() < 6 || password.length() > 16) {
            return refused("新密码须为6～16个字符");
        }
        member.put("password", password);
        return BackendServer.status(1, "");
    }

    /** tabs_memRetrievePwd {email}: a registered email gets the reset mail (logged here). */
    JSONObject retrievePassword(Map<String, String> p) {
        JSONObject member = data.find("members", "email", p.get("email"));
        if (member == null) {
            return refused("该邮箱未注册");
        }
        System.out.println("stub server: password reset mail for member " + member.getString("id") + " to " + p.get("email"));
        return BackendServer.status(1, "");
    }

    /**
     * tabs_getZXOrderList {memberId, payStatus 0|1, current [, customizeTabId]}: the member's orders of that state,
     * newest first; with customizeTabId the cart orders of that micro-mall tab (mallTabId), without it the others.
     */
    JSONObject orders(Map<String, String> p) {
        String payStatus = p.getOrDefault("payStatus", "0");
        return page(select("orders", o -> o.getString("memberId").equals(p.get("memberId"))
                && Objects.equals(o.getString("mallTabId"), p.get("customizeTabId"))
                && o.getString("payStatus").equals(payStatus), "createDate"), p);
    }

    /** tabs_getZXOrder {id}: one order, or {}. */
    JSONObject order(Map<String, String> p) {
        JSONObject order = data.find("orders", "id", p.get("id"));
        return order == null ? new JSONObject() : order;
    }

    /** forum_getTopicByPage {memberId, current}: the member's topics, pinned first, then newest first. */
    JSONObject topics(Map<String, String> p) {
        List<JSONObject> topics = select("topics", t -> t.getString("memberId").equals(p.get("memberId")), "createDate");
        topics.sort(Comparator.comparing((JSONObject t) -> !t.getBooleanValue("top")));
        return page(topics, p);
    }

    /** forum_getTopic {topicId}: one topic, read once more, or {}. */
    JSONObject topic(Map<String, String> p) {
        JSONObject topic = data.find("topics", "id", p.get("topicId"));
        if (topic == null) {
            return new JSONObject();
        }
        topic.put("readingTimes", String.valueOf(parseInt(topic.getString("readingTimes"), 0) + 1));
        return topic;
    }

    /** forum_delTopic {topicId}. */
    JSONObject deleteTopic(Map<String, String> p) {
        JSONObject topic = data.find("topics", "id", p.get("topicId"));
        return topic != null && data.delete("topics", topic) ? BackendServer.status(1, "") : refused("话题不存在");
    }

    /** tabs_getCommentList {memberId, branch=1, current}: the member's shop reviews with their shop, newest first. */
    JSONObject memberReviews(Map<String, String> p) {
        List<JSONObject> reviews = new ArrayList<>();
        for (JSONObject comment : select("comments", c -> c.getString("memberId").equals(p.get("memberId"))
                && c.containsKey("branchInfoId"), "createDate")) {
            JSONObject review = new JSONObject(true);
            review.putAll(comment);
            JSONObject branch = data.find("branches", "id", comment.getString("branchInfoId"));
            JSONObject branchInfo = new JSONObject(true);
            branchInfo.put("branchName", branch == null ? "" : branch.getString("branchName"));
            review.put("branchInfoVO", branchInfo);
            reviews.add(review);
        }
        return page(reviews, p);
    }

    /** tabs_delComment {commentId}: isSuccess 1 or 0. */
    JSONObject deleteComment(Map<String, String> p) {
        JSONObject comment = data.find("comments", "id", p.get("commentId"));
        JSONObject answer = new JSONObject(true);
        answer.put("isSuccess", comment != null && data.delete("comments", comment) ? 1 : 0);
        return answer;
    }

    /** mctab_getPreExisting: the rule texts (pre-deposit and points). */
    JSONObject rules(Map<String, String> p) {
        List<JSONObject> rules = data.rows("rules");
        return rules.isEmpty() ? new JSONObject() : rules.get(0);
    }

    /** tabs_getSimpleCoupon {tabContentId}: one coupon; status "0" while it can still be had. */
    JSONObject coupon(Map<String, String> p) {
        JSONObject coupon = data.find("coupons", "id", p.get("tabContentId"));
        return coupon == null ? refused("优惠券不存在") : coupon;
    }

    /** mctab_getScoreCouponCategory: the coupon categories of the points mall. */
    JSONArray couponCategories(Map<String, String> p) {
        return new JSONArray(new ArrayList<Object>(data.rows("couponCategories")));
    }

    /** mctab_getScoreCouponList {current [, categoryCode, title]}: coupons that points buy, by category and title. */
    JSONObject scoreCoupons(Map<String, String> p) {
        String category = p.get("categoryCode");
        String title = p.getOrDefault("title", "");
        return page(select("coupons", c -> parseInt(c.getString("score"), 0) > 0
                && (category == null || category.equals(c.getString("categoryCode")))
                && c.getString("title").contains(title), "id"), p);
    }

    /** mctab_addMemberCoupon {memberId, couponId}: takes the coupon's points and gives the member the coupon. */
    JSONObject exchange(Map<String, String> p) {
        JSONObject member = data.find("members", "id", p.get("memberId"));
        JSONObject coupon = data.find("coupons", "id", p.get("couponId"));
        if (member == null || coupon == null) {
            return refused("会员或优惠券不存在");
        }
        int points = parseInt(member.getString("score"), 0);
        int price = parseInt(coupon.getString("score"), 0);
        if (points < price) {
            return refused("可用积分不足");
        }
        member.put("score", String.valueOf(points - price));
        JSONObject owned = new JSONObject(true);
        owned.put("id", "mc" + UUID.randomUUID().toString().substring(0, 8));
        owned.put("memberId", member.getString("id"));
        owned.put("couponId", coupon.getString("id"));
        owned.put("status", "0");
        data.insert("memberCoupons", owned);
        JSONObject answer = BackendServer.status(1, "");
        answer.put("memberCouponId", owned.getString("id"));
        return answer;
    }

    /** mctab_getMemberCoupon {id}: a member coupon with its coupon; a plain coupon id is answered as an unowned one. */
    JSONObject memberCoupon(Map<String, String> p) {
        JSONObject owned = data.find("memberCoupons", "id", p.get("id"));
        JSONObject coupon = data.find("coupons", "id", owned == null ? p.get("id") : owned.getString("couponId"));
        if (coupon == null) {
            return refused("优惠券不存在");
        }
        JSONObject answer = new JSONObject(true);
        answer.put("id", p.get("id"));
        answer.put("status", owned == null ? "0" : owned.getString("status"));
        answer.put("simpleCoupon", coupon);
        return answer;
    }

    /** mctab_editMemberCoupon {id}: uses the member coupon, once. */
    JSONObject useCoupon(Map<String, String> p) {
        JSONObject owned = data.find("memberCoupons", "id", p.get("id"));
        if (owned == null || !"0".equals(owned.getString("status"))) {
            return refused(owned == null ? "优惠券不存在" : "该优惠券已使用");
        }
        owned.put("status", "1");
        return BackendServer.status(1, "");
    }
}
