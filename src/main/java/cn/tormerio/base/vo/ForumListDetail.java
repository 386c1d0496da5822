/*
 * An ORMLite entity for a saved forum topic, mapped to the table forum_collect with each annotated
 * public field as a column. dbId is the generated local key, separate from the server id, and id
 * has no unique constraint here, so saving the same topic twice creates two rows.
 */
package cn.tormerio.base.vo;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 论坛话题详情（forum_getTopic），收藏时存入本地数据库
 */
@DatabaseTable(tableName = "forum_collect")
public class ForumListDetail {
	@DatabaseField(generatedId = true)
	public int dbId;
	@DatabaseField
	public String id;
	@DatabaseField
	public String sectionId;
	@DatabaseField
	public String title;
	@DatabaseField
	public String content;
	@DatabaseField
	public String createDate;
	@DatabaseField
	public String readingTimes;
	@DatabaseField
	public String replyCount;
	/** "true" 为置顶 */
	@DatabaseField
	public String top;

	public String getId() {
		return id;
	}

	public String getSectionId() {
		return sectionId;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getCreateDate() {
		return createDate;
	}

	public String getReadingTimes() {
		return readingTimes;
	}

	public String getReplyCount() {
		return replyCount;
	}

	public String getTop() {
		return top;
	}
}
