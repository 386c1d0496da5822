/*
 * Adds three typed readers on top of the cache lookup in DatabaseManager; each one reads the
 * cached string for a url and key and parses it into a member, topic page or comment object.
 */
package cn.tormerio.base.database;

import android.content.Context;

import cn.tormerio.base.utilities.AppUtils;
import cn.tormerio.base.vo.nh.CirclePages;
import cn.tormerio.base.vo.nh.CommentVO;
import cn.tormerio.base.vo.nh.MemberVo;

/**
 * 圈子的离线缓存：同 DatabaseManager 的 cache.db，另读出会员、话题页和话题
 */
public class DataCacheManager extends DatabaseManager {
	/**
	 * A separate singleton from DatabaseManager.defaultManager, with its own helper that opens the
	 * same cache.db file.
	 */
	private static DataCacheManager manager;

	public static synchronized DataCacheManager defaultManager() {
		if (manager == null) {
			manager = new DataCacheManager();
		}
		return manager;
	}

	public MemberVo ReadMemberVoCache(Context context, String url, String key) {
		String json = ReadCache(context, url, key);
		// With no cached row the result is null; otherwise the string is parsed through
		// AppUtils.subStringToJSONObject, and exceptions are not caught here.
		return json == null ? null : MemberVo.createFromJSON(AppUtils.subStringToJSONObject(json));
	}

	public CirclePages ReadCirclePagesCache(Context context, String url, String key) {
		String json = ReadCache(context, url, key);
		return json == null ? null : CirclePages.createFromJSON(AppUtils.subStringToJSONObject(json));
	}

	public CommentVO ReadCommentVOCache(Context context, String url, String key) {
		String json = ReadCache(context, url, key);
		return json == null ? null : CommentVO.createFromJSON(AppUtils.subStringToJSONObject(json));
	}
}
