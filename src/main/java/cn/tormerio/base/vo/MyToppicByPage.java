/*
 * Parses one page of the user's forum topics from JSON into a page number, a total and
 * MyToppicByPagePageList rows. The static factory is the only code that sets the fields, since the
 * class exposes getters only. It writes straight into each row's package-private fields.
 */
package cn.tormerio.base.vo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的话题的一页（forum_getTopicByPage）：count 为话题总数
 */
public class MyToppicByPage {
	private int current;
	private int count;
	private ArrayList<MyToppicByPagePageList> pageList = new ArrayList<MyToppicByPagePageList>();

	public static MyToppicByPage createForumToppisByPage(JSONObject json) throws JSONException {
		// A null object is thrown as JSONException rather than returned as null, so callers must
		// catch it.
		if (json == null) {
			throw new JSONException("no topics");
		}
		MyToppicByPage page = new MyToppicByPage();
		// current, count and pageList are required; getInt and getJSONArray throw if any is
		// missing or of the wrong type, and the whole page fails.
		page.current = json.getInt("current");
		page.count = json.getInt("count");
		JSONArray rows = json.getJSONArray("pageList");
		for (int i = 0; i < rows.length(); i++) {
			JSONObject row = rows.getJSONObject(i);
			MyToppicByPagePageList topic = new MyToppicByPagePageList();
			// Row keys use optString and optBoolean, so a missing key becomes an empty string or
			// false instead of an error.
			topic.id = row.optString("id");
			topic.sectionId = row.optString("sectionId");
			topic.title = row.optString("title");
			topic.content = row.optString("content");
			topic.createDate = row.optString("createDate");
			topic.readingTimes = row.optString("readingTimes");
			topic.replyCount = row.optString("replyCount");
			topic.top = row.optBoolean("top");
			page.pageList.add(topic);
		}
		return page;
	}

	public int getCurrent() {
		return current;
	}

	public int getCount() {
		return count;
	}

	/**
	 * Returns the live list, not a copy.
	 */
	public ArrayList<MyToppicByPagePageList> getmMyToppicByPagePageList() {
		return pageList;
	}
}
