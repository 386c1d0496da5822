package cn.tormerio.base.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cn.tormerio.base.utilities.AppUtils;
import cn.tormerio.base.vo.nh.CirclePages;
import cn.tormerio.base.vo.nh.CommentVO;
import cn.tormerio.base.vo.nh.MemberVo;

/**
 * 离线缓存（cache.data 的 OpenCache 打开时使用）：数据库 cache.db 的 cache 表按请求地址和键（栏目、会员或内容的
 * id）只保存最近一次的回包，无网络时读出并按原样解析
 */
public class DataCacheManager {
	private static DataCacheManager manager;
	private SQLiteOpenHelper helper;
	private Context helperContext;

	public static synchronized DataCacheManager defaultManager() {
		if (manager == null) {
			manager = new DataCacheManager();
		}
		return manager;
	}

	private synchronized SQLiteDatabase database(Context context) {
		if (helper == null || helperContext != context.getApplicationContext()) {
			helperContext = context.getApplicationContext();
			helper = new SQLiteOpenHelper(helperContext, "cache.db", null, 1) {
				@Override
				public void onCreate(SQLiteDatabase db) {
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
	 * 替换该地址、该键之前的缓存
	 * 
	 * @param page 回包的页码（调用方只缓存第一页）
	 */
	public void saveAndClear(Context context, String url, String key, String json, int page) {
		ContentValues values = new ContentValues();
		values.put("url", String.valueOf(url));
		values.put("cacheKey", String.valueOf(key));
		values.put("json", json);
		database(context).replace("cache", null, values);
	}

	/** 缓存的回包，没有时为 null */
	private String read(Context context, String url, String key) {
		Cursor cursor = database(context).query("cache", new String[] { "json" }, "url = ? AND cacheKey = ?",
				new String[] { String.valueOf(url), String.valueOf(key) }, null, null, null);
		try {
			return cursor.moveToFirst() ? cursor.getString(0) : null;
		} finally {
			cursor.close();
		}
	}

	public MemberVo ReadMemberVoCache(Context context, String url, String key) {
		String json = read(context, url, key);
		return json == null ? null : MemberVo.createFromJSON(AppUtils.subStringToJSONObject(json));
	}

	public CirclePages ReadCirclePagesCache(Context context, String url, String key) {
		String json = read(context, url, key);
		return json == null ? null : CirclePages.createFromJSON(AppUtils.subStringToJSONObject(json));
	}

	public CommentVO ReadCommentVOCache(Context context, String url, String key) {
		String json = read(context, url, key);
		return json == null ? null : CommentVO.createFromJSON(AppUtils.subStringToJSONObject(json));
	}
}
