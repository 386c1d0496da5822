// Stands in for the online-message (Flexi-Form) action of the app's backend, which cannot be had: it keeps each
// submitted form in memory and answers its new id, which replies to the form refer to.
package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class FlexiFormActions {

    private final List<JSONObject> records = new ArrayList<>();

    /** tabs_saveFlexiForm {customizeTabId, projectId, [memberId], name, [phone], content}: status 1 and the record id. */
    JSONObject save(Map<String, String> p) {
        if (!p.containsKey("customizeTabId") || !p.containsKey("name") || !p.containsKey("content")) {
            return BackendServer.status(0, "customizeTabId, name and content are required");
        }
        JSONObject record = new JSONObject(true);
        record.putAll(p);
        record.remove("jsoncallback");
        record.put("id", "ff" + (records.size() + 1));
        record.put("createDate", String.valueOf(System.currentTimeMillis()));
        records.add(record);
        JSONObject answer = BackendServer.status(1, "");
        answer.put("id", record.getString("id"));
        return answer;
    }
}
