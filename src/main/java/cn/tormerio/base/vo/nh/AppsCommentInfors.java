/*
 * Parses one page of comments into a page number, a total and CommentVO rows built by CommentVO's
 * factory.
 */
package cn.tormerio.base.vo.nh;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一页评论：页码、评论总数和本页评论
 */
public class AppsCommentInfors {
	private int current;
	private int count;
	private ArrayList<CommentVO> pageList = new ArrayList<CommentVO>();

	/** json 为 null 时返回 null */
	public static AppsCommentInfors createFromJSON(JSONObject json) throws JSONException {
		if (json == null) {
			return null;
		}
		AppsCommentInfors page = new AppsCommentInfors();
		// current and count are required here and getInt throws if either is missing, whereas
		// pageList may be absent and then leaves the list empty.
		page.current = json.getInt("current");
		page.count = json.getInt("count");
		JSONArray rows = json.optJSONArray("pageList");
		for (int i = 0; rows != null && i < rows.length(); i++) {
			// CommentVO.createFromJSON returns null for rows without an id, and this loop adds
			// that value as it is, so list entries can be null; non-object elements make
			// getJSONObject throw.
			page.pageList.add(CommentVO.createFromJSON(rows.getJSONObject(i)));
		}
		return page;
	}

	public int getCurrent() {
		return current;
	}

	public int getCount() {
		return count;
	}

	public ArrayList<CommentVO> getPageList() {
		return pageList;
	}
}
