/*
 * A strict parser for one page of member records: a null object, or a missing or wrongly typed
 * current, count or pageList, throws JSONException instead of giving a partial page.
 * CarMemberMoneyRecordVO.createFromJSON then parses each pageList element leniently.
 */
package cn.tormerio.base.vo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 会员记录的一页（mctab_getMoneyRecord）：页码、记录总数和这一页的记录
 */
public class CarMemberPageinfo {
	private int current;
	private int count;
	private ArrayList<CarMemberMoneyRecordVO> records = new ArrayList<CarMemberMoneyRecordVO>();

	public static CarMemberPageinfo createCarMemberMoneyRecordFromJSON(JSONObject json) throws JSONException {
		if (json == null) {
			throw new JSONException("no page");
		}
		CarMemberPageinfo page = new CarMemberPageinfo();
		page.current = json.getInt("current");
		page.count = json.getInt("count");
		JSONArray list = json.getJSONArray("pageList");
		for (int i = 0; i < list.length(); i++) {
			page.records.add(CarMemberMoneyRecordVO.createFromJSON(list.getJSONObject(i)));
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
	 * Returns the internal list in server order; it is empty when pageList is an empty array.
	 */
	public ArrayList<CarMemberMoneyRecordVO> getCarMemberPageInfolist() {
		return records;
	}
}
