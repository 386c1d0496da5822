/*
 * Response cache in a SQLite table keyed by request url and cache key, with one row for each pair.
 * Writes use replace, so a new response overwrites the old one. Reads return the stored string or
 * null, and the typed readers parse that string into value objects. Every method reaches the
 * database through database(), which builds the open helper on first use.
 */
package cn.tormerio.base.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cn.tormerio.base.utilities.AppUtils;
import cn.tormerio.base.vo.SimpleCouponVO;
import cn.tormerio.base.vo.nh.AppsCommentInfors;
import cn.tormerio.base.vo.nh.AppsPhotoInfors;
import cn.tormerio.base.vo.nh.PageInfors;
import cn.tormerio.base.vo.nh.PhotoDetailShowInfor;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 离线缓存（cache.data 的 OpenCache 打开时使用）：每个请求地址和栏目（或内容、会员）只保存最近一次的回包，
 * 无网络时读出并按原样解析；没有键（未登录的会员）时按 "null" 保存
 */
public class DatabaseManager {
	/**
	 * Singleton used through defaultManager; DataCacheManager keeps its own instance.
	 */
	private static DatabaseManager manager;
	private SQLiteOpenHelper helper;
	private Context helperContext;

	public static synchronized DatabaseManager defaultManager() {
		if (manager == null) {
			manager = new DatabaseManager();
		}
		return manager;
	}

	/**
	 * synchronized so two threads cannot build two helpers at once.
	 */
	private synchronized SQLiteDatabase database(Context context) {
		// 每个应用（Application）一个数据库
		if (helper == null || helperContext != context.getApplicationContext()) {
			helperContext = context.getApplicationContext();
			helper = new SQLiteOpenHelper(helperContext, "cache.db", null, 1) {
				@Override
				public void onCreate(SQLiteDatabase db) {
					// The composite primary key lets replace find and overwrite the row for the
					// same url and key.
					db.execSQL("CREATE TABLE cache (url TEXT, cacheKey TEXT, json TEXT, PRIMARY KEY (url, cacheKey))");
				}

				@Override
				public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
				}
			};
		}
		return helper.getWritableDatabase();
	}

	/**
	 * 清除该地址、该栏目之前的缓存并保存这次的回包
	 * 
	 * @param page 回包的页码（只缓存第一页，不另外区分）
	 */
	public void saveAndClear(Context context, String url, String key, String json, int page) {
		ContentValues values = new ContentValues();
		// String.valueOf turns a null url or key into the text "null", and ReadCache wraps its
		// arguments the same way, so the lookups match.
		values.put("url", String.valueOf(url));
		values.put("cacheKey", String.valueOf(key));
		values.put("json", json);
		// replace deletes any row that conflicts on (url, cacheKey) and inserts the new one, so
		// each pair keeps at most one response.
		database(context).replace("cache", null, values);
	}

	/** 二级页面：栏目下某一内容（分类）的回包 */
	public void saveAndClearBycategoryId(Context context, String url, String key, String json, int page, String categoryId) {
		// Example: key "tab7" with categoryId "42" is stored under "tab7:42", the same key that
		// ReadPhotoDetailShowInforCacheHasCategorycode builds.
		saveAndClear(context, url, key + ":" + categoryId, json, page);
	}

	/** 缓存的回包，没有时为 null */
	public String ReadCache(Context context, String url, String key) {
		Cursor cursor = database(context).query("cache", new String[] { "json" }, "url = ? AND cacheKey = ?",
				new String[] { String.valueOf(url), String.valueOf(key) }, null, null, null);
		// finally closes the cursor even if getString throws.
		try {
			// The primary key allows at most one matching row; an empty cursor gives null.
			return cursor.moveToFirst() ? cursor.getString(0) : null;
		} finally {
			cursor.close();
		}
	}

	private JSONObject readObject(Context context, String url, String key) {
		String json = ReadCache(context, url, key);
		return json == null ? null : AppUtils.subStringToJSONObject(json);
	}

	private JSONArray readArray(Context context, String url, String key) {
		String json = ReadCache(context, url, key);
		return json == null ? null : AppUtils.subStringToJSONArray(json);
	}

	public ArrayList<SimpleCouponVO> ReadSimpleCouponVOCache(Context context, String url, String customizeTabId) {
		JSONArray array = readArray(context, url, customizeTabId);
		ArrayList<SimpleCouponVO> coupons = new ArrayList<SimpleCouponVO>();
		try {
			// A null array, meaning nothing is cached, skips the loop and gives an empty list
			// rather than null.
			for (int i = 0; array != null && i < array.length(); i++) {
				coupons.add(SimpleCouponVO.createFromJSON(array.getJSONObject(i)));
			}
		} catch (Exception e) {
			// Any failure clears the list, so the caller never receives a partly parsed result.
			coupons.clear();
		}
		return coupons;
	}

	public SimpleCouponVO ReadSimpleCouponVODetailfromDetailCache(Context context, String url, String id) {
		try {
			JSONObject json = readObject(context, url, id);
			return json == null ? null : SimpleCouponVO.createFromJSON(json);
		} catch (Exception e) {
			return null;
		}
	}

	public ArrayList<AppsPhotoInfors> ReadPhotoGalleryCache(Context context, String url, String customizeTabId) {
		try {
			// readArray can pass null to createListFromJSONArray; any exception that follows
			// returns null.
			return AppsPhotoInfors.createListFromJSONArray(readArray(context, url, customizeTabId));
		} catch (Exception e) {
			return null;
		}
	}

	public PhotoDetailShowInfor ReadPhotoDetailShowInforCacheHasCategorycode(Context context, String url,
			String customizeTabId, String categoryId) {
		// Exceptions from parsing are not caught here and reach the caller.
		JSONObject json = readObject(context, url, customizeTabId + ":" + categoryId);
		return json == null ? null : PhotoDetailShowInfor.createFromJSON(json);
	}

	public PageInfors ReadPhotoInfoDetailfromDetailCache(Context context, String url, String id) {
		try {
			JSONObject json = readObject(context, url, id);
			return json == null ? null : PageInfors.createFromJSON(json);
		} catch (Exception e) {
			return null;
		}
	}

	public AppsCommentInfors ReadAppsCommentInforsfromDetailCache(Context context, String url, String key) {
		try {
			// readObject returns null when nothing is cached, and that null is handed to
			// createFromJSON; any exception gives null.
			return AppsCommentInfors.createFromJSON(readObject(context, url, key));
		} catch (Exception e) {
			return null;
		}
	}
}
