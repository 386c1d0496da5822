/*
 * Parses one page of circle topics or replies. The object gives the page number, the total and a
 * pageList array, and each element goes through CommentVO's factory.
 */
package cn.tormerio.base.vo.nh;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 圈子话题或回复的一页（tabs_getCircleComments）：current 页码，count 总条数
 */
public class CirclePages {
	private int current;
	private int count;
	private ArrayList<CommentVO> pageList = new ArrayList<CommentVO>();

	/** json 为 null 时返回 null */
	public static CirclePages createFromJSON(JSONObject json) {
		if (json == null) {
			return null;
		}
		CirclePages pages = new CirclePages();
		// A missing current defaults to 1 and a missing count to 0, so a bare object still yields
		// an empty first page.
		pages.current = json.optInt("current", 1);
		pages.count = json.optInt("count");
		JSONArray list = json.optJSONArray("pageList");
		for (int i = 0; list != null && i < list.length(); i++) {
			// optJSONObject gives null for non-object elements, and CommentVO returns null without
			// an id; both cases are dropped, so the list holds no nulls and can be shorter than
			// the array.
			CommentVO comment = CommentVO.createFromJSON(list.optJSONObject(i));
			if (comment != null) {
				pages.pageList.add(comment);
			}
		}
		return pages;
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
