// Stands in for the app/system actions of the app's backend, which cannot be had: the update check, the
// project's Alipay merchant record and the home page record, all read from data.json.
package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

final class AppActions {

    private final Data data;

    AppActions(Data data) {
        this.data = data;
    }

    /** tabs_checkAppVersion {projectId, device, version}: status 1 and the download link when the client is older. */
    JSONObject checkAppVersion(Map<String, String> p) {
        String device = p.getOrDefault("device", "Android");
        for (JSONObject latest : data.rows("appVersions")) {
            if (latest.getString("projectId").equals(p.get("projectId"))
                    && latest.getString("device").equalsIgnoreCase(device)
                    && compareVersions(p.get("version"), latest.getString("version")) < 0) {
                JSONObject update = new JSONObject(true);
                update.put("status", 1);
                update.put("version", latest.getString("version"));
                update.put("downloadPath", latest.getString("downloadPath"));
                update.put("upgradeMsg", latest.getString("upgradeMsg"));
                return update;
            }
        }
        return BackendServer.status(0, "no update");
    }

    /** Compares dotted version numbers part by part ("1.10" > "1.9"); an absent or odd part counts as 0. */
    static int compareVersions(String a, String b) {
        String[] x = a == null ? new String[0] : a.split("\\.");
        String[] y = b == null ? new String[0] : b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int diff = Long.compare(versionPart(x, i), versionPart(y, i));
            if (diff != 0) {
                return diff;
            }
        }
        return 0;
    }

    private static long versionPart(String[] parts, int i) {
        String digits = i < parts.length ? parts[i].trim().replaceAll("\\D.*", "") : "";
        return digits.isEmpty() || digits.length() > 18 ? 0 : Long.parseLong(digits);
    }

    /** mctab_getAlipayBusinessByProject {projectId [, appId]}: the project's merchant record; none disables online pay. */
    JSONObject alipayBusiness(Map<String, String> p) {
        JSONObject business = data.find("alipayBusinesses", "projectId", p.getOrDefault("projectId", p.get("appId")));
        if (business == null) {
            JSONObject none = BackendServer.status(0, "no Alipay business for this project");
            none.put("private_key", "");
            return none;
        }
        JSONObject answer = new JSONObject(true);
        answer.put("status", 1);
        answer.putAll(business);
        return answer;
    }

    /** tabs_getHomePage {customizetabId}: that tab's home page record, or the project's default one when absent. */
    JSONObject homePage(Map<String, String> p) {
        String tabId = p.get("customizetabId");
        if (tabId == null) {
            JSONObject project = data.project(p.get("projectId"));
            tabId = project == null ? null : project.getString("homeTabId");
        }
        JSONObject page = data.find("homePages", "customizeTabId", tabId);
        return page != null ? page : BackendServer.status(0, "no home page for tab " + tabId);
    }
}
