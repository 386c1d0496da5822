// Stands in for the branch-enquiry actions of the app's backend, which cannot be had: the province, city and
// district tree of a tab's branches and the branches of one district, read from the "branches" table of data.json.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class BranchEnquiryActions {

    private static final int PAGE_SIZE = 10;
    private final Data data;

    BranchEnquiryActions(Data data) {
        this.data = data;
    }

    private List<JSONObject> branchesOf(String tabId) {
        List<JSONObject> branches = new ArrayList<>();
        for (JSONObject branch : data.rows("branches")) {
            if (tabId != null && tabId.equals(branch.getString("customizeTabId"))) {
                branches.add(branch);
            }
        }
        return branches;
    }

    /** tabs_getGeoByCustomizeTabId {customizeTabId}: [{proName, citys[{cityName, dis[{disName, disId}]}]}] of the tab's branches. */
    JSONArray geo(Map<String, String> p) {
        Map<String, Map<String, Map<String, String>>> tree = new LinkedHashMap<>();
        for (JSONObject b : branchesOf(p.get("customizeTabId"))) {
            tree.computeIfAbsent(b.getString("proName"), k -> new LinkedHashMap<>())
                    .computeIfAbsent(b.getString("cityName"), k -> new LinkedHashMap<>())
                    .put(b.getString("disId"), b.getString("disName"));
        }
        JSONArray pros = new JSONArray();
        tree.forEach((proName, cities) -> {
            JSONArray citys = new JSONArray();
            cities.forEach((cityName, districts) -> {
                JSONArray dis = new JSONArray();
                districts.forEach((disId, disName) -> dis.add(new JSONObject(true).fluentPut("disName", disName).fluentPut("disId", disId)));
                citys.add(new JSONObject(true).fluentPut("cityName", cityName).fluentPut("dis", dis));
            });
            pros.add(new JSONObject(true).fluentPut("proName", proName).fluentPut("citys", citys));
        });
        return pros;
    }

    /** tabs_getBranchListByDis {customizeTabId, [disId], [cityId], current}: a page of the tab's branches in that district or city (all without). */
    JSONObject branchList(Map<String, String> p) {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject b : branchesOf(p.get("customizeTabId"))) {
            if ((!p.containsKey("disId") || p.get("disId").equals(b.getString("disId")))
                    && (!p.containsKey("cityId") || p.get("cityId").equals(b.getString("cityId")))) {
                found.add(b);
            }
        }
        return BackendServer.page(found, p, PAGE_SIZE, b -> b);
    }
}
