/*
 * Abstract ORMLite base for favourite rows: its annotated fields become columns in every subclass
 * table, next to the subclass's own columns.
 */
package cn.tormerio.base.database.entity;

import com.j256.ormlite.field.DatabaseField;

/**
 * 会员收藏的一条记录：记录编号、所在选项卡和会员；各收藏表在此之上加各自的字段
 */
public abstract class CollectObject {
	/**
	 * ORMLite fills this in on create; getId returns 0 before then.
	 */
	@DatabaseField(generatedId = true)
	private int id;
	@DatabaseField
	private String recordId;
	@DatabaseField
	private String customizeTabId;
	@DatabaseField
	private String memberId;

	public int getId() {
		return id;
	}

	public String getRecordId() {
		return recordId;
	}

	public void setRecordId(String recordId) {
		this.recordId = recordId;
	}

	public void setCustomizeTabId(String customizeTabId) {
		this.customizeTabId = customizeTabId;
	}

	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}
}
