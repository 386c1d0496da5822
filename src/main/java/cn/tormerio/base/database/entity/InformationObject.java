package cn.tormerio.base.database.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 收藏的文章（按选项卡和会员）
 */
@DatabaseTable(tableName = "information_collect")
public class InformationObject {
	@DatabaseField(generatedId = true)
	private int id;
	@DatabaseField
	private String recordId;
	@DatabaseField
	private String customizeTabId;
	@DatabaseField
	private String memberId;
	@DatabaseField
	private String title;
	@DatabaseField
	private String briefDescription;
	@DatabaseField
	private String picture1;

	public String getRecordId() {
		return recordId;
	}

	public String getTitle() {
		return title;
	}

	public String getBriefDescription() {
		return briefDescription;
	}

	public String getPicture1() {
		return picture1;
	}
}
