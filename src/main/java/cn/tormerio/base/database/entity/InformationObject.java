/*
 * ORMLite entity for the information table: a favourite article's title, summary and first
 * picture, plus the record, tab and member columns inherited from CollectObject.
 */
package cn.tormerio.base.database.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 收藏的文章（按选项卡、文章编号和会员区分）
 */
@DatabaseTable(tableName = "information")
public class InformationObject extends CollectObject {
	@DatabaseField
	private String title;
	@DatabaseField
	private String briefDescription;
	@DatabaseField
	private String picture1;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getBriefDescription() {
		return briefDescription;
	}

	public void setBriefDescription(String briefDescription) {
		this.briefDescription = briefDescription;
	}

	public String getPicture1() {
		return picture1;
	}

	public void setPicture1(String picture1) {
		this.picture1 = picture1;
	}
}
