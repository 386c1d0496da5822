/*
 * Parses a version-check response. status is required and read with getInt, while the download
 * path, version name and upgrade message are optional strings that are empty when absent.
 */
package cn.tormerio.base.vo.nh;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 版本检查结果
 */
public class AndroidVersion {
	private int status;
	private String downloadPath;
	private String version;
	private String upgradeMsg;

	public static AndroidVersion getVersionJson(JSONObject json) throws JSONException {
		// A null response is thrown as JSONException, so callers handle it on the same path as a
		// malformed one.
		if (json == null) {
			throw new JSONException("no version information");
		}
		AndroidVersion androidVersion = new AndroidVersion();
		// getInt throws when status is missing or not numeric, so no object is ever built without
		// it.
		androidVersion.status = json.getInt("status");
		androidVersion.downloadPath = json.optString("downloadPath");
		androidVersion.version = json.optString("version");
		androidVersion.upgradeMsg = json.optString("upgradeMsg");
		return androidVersion;
	}

	public int getStatus() {
		return status;
	}

	public String getDownloadPath() {
		return downloadPath;
	}

	public String getVersion() {
		return version;
	}

	public String getUpgradeMsg() {
		return upgradeMsg;
	}
}
