// Stands in for the member-card actions of the app's backend, which cannot be had: the daily sign-in that gives
// points once a day, and the member's points (or pre-deposit) records with their totals, worked on data.json in memory.
package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

final class CardActions {

    private final Data data;

    CardActions(Data data) {
        this.data = data;
    }

    /** The member's records of this type ("2" points, "1" pre-deposit), newest first. */
    private List<JSONObject> records(String memberId, String type) {
        return data.rows("scoreRecords").stream()
                .filter(r -> r.getString("memberId").equals(memberId) && r.getString("type").equals(type))
                .sorted(Comparator.comparing((JSONObject r) -> r.getString("createDate")).reversed())
                .collect(Collectors.toList());
    }

    private boolean signedToday(String memberId) {
        String today = LocalDate.now().toString();
        return records(memberId, "2").stream().anyMatch(r -> r.getBooleanValue("signIn") && r.getString("createDate").startsWith(today));
    }

    /** mctab_getSignCount {projectId, memberId}: count 1 while the member may still sign in today, else 0; the page's background. */
    JSONObject signCount(Map<String, String> p) {
        JSONObject answer = new JSONObject(true);
        answer.put("count", data.find("members", "id", p.get("memberId")) == null || signedToday(p.get("memberId")) ? 0 : 1);
        answer.put("background", setting(p).getString("signBackground"));
        return answer;
    }

    private JSONObject setting(Map<String, String> p) {
        JSONObject setting = data.find("cardSettings", "projectId", p.get("projectId"));
        return setting == null ? data.rows("cardSettings").get(0) : setting;
    }

    /** mctab_memberSignIn {projectId, memberId}: once a day adds the sign-in points to the member and records them. */
    JSONObject signIn(Map<String, String> p) {
        JSONObject member = data.find("members", "id", p.get("memberId"));
        if (member == null || signedToday(member.getString("id"))) {
            JSONObject refused = MemberActions.refused(member == null ? "会员不存在" : "今天已经签到过了");
            refused.put("giveScore", "");
            return refused;
        }
        int give = setting(p).getIntValue("signScore");
        member.put("score", String.valueOf(Integer.parseInt(member.getString("score")) + give));
        JSONObject record = new JSONObject(true);
        record.put("id", "r" + UUID.randomUUID().toString().substring(0, 8));
        record.put("memberId", member.getString("id"));
        record.put("type", "2");
        record.put("score", String.valueOf(give));
        record.put("remark", "每日签到");
        record.put("createDate", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
        record.put("signIn", true);
        data.insert("scoreRecords", record);
        JSONObject answer = BackendServer.status(1, "");
        answer.put("giveScore", String.valueOf(give));
        return answer;
    }

    /** mctab_getTotalRecord {memberId, type}: the sums of the member's additions and deductions. */
    JSONObject totalRecord(Map<String, String> p) {
        int add = 0;
        int less = 0;
        for (JSONObject r : records(p.get("memberId"), p.getOrDefault("type", "2"))) {
            int score = r.getIntValue("score");
            add += Math.max(score, 0);
            less -= Math.min(score, 0);
        }
        JSONObject answer = new JSONObject(true);
        answer.put("addScore", String.valueOf(add));
        answer.put("lessScore", String.valueOf(less));
        return answer;
    }

    /** mctab_getMoneyRecord {memberId, type, current}: a page of the member's records, newest first. */
    JSONObject moneyRecord(Map<String, String> p) {
        return MemberActions.page(records(p.get("memberId"), p.getOrDefault("type", "2")), p);
    }
}
