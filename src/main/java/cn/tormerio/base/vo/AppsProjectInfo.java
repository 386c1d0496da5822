/*
 * A singleton that reads the project config JSON from the app assets once, keeps the whole object
 * for other classes in this package, and exposes the app id and a few keys. Any failure to open,
 * read or parse the file ends construction with an IllegalStateException, so no instance holding a
 * partial config is stored.
 */
package cn.tormerio.base.vo;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import org.json.JSONObject;

/**
 * 工程信息：工程编号和应用名，连同整个工程配置文件
 */
public class AppsProjectInfo {
	private static AppsProjectInfo instance;
	/** 工程配置文件（assets 下） */
	public static final String CONFIG_FILE = "projectinfo/project.json";
	public String appID;
	final JSONObject config;

	private AppsProjectInfo(Context context) {
		JSONObject json;
		try {
			InputStream in = context.getAssets().open(CONFIG_FILE);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			// Copies the file in 4 KB chunks until read returns -1, then decodes it as UTF-8 once
			// the whole file is in memory.
			while ((n = in.read(buffer)) > 0) {
				out.write(buffer, 0, n);
			}
			in.close();
			json = new JSONObject(out.toString("UTF-8"));
		} catch (Exception e) {
			throw new IllegalStateException("cannot read " + CONFIG_FILE, e);
		}
		config = json;
		appID = json.optString("appID");
	}

	public static synchronized AppsProjectInfo getInstance(Context context) {
		if (instance == null) {
			instance = new AppsProjectInfo(context);
		}
		return instance;
	}

	/** 首页布局，如 layout2 */
	public String getHomePage() {
		return config.optString("homePage");
	}

	public String getAppName() {
		return config.optString("appName");
	}

	/** 是否开启离线缓存 */
	public boolean isOpenCache() {
		return config.optBoolean("openCache");
	}
}
