/*
 * Read-only topic row whose package-private fields are set only by MyToppicByPage's parser; counts
 * stay strings, and they are empty when the JSON lacks them.
 */
package cn.tormerio.base.vo;

/**
 * 论坛话题：top 为置顶
 */
public class MyToppicByPagePageList {
	String id;
	String sectionId;
	String title;
	String content;
	String createDate;
	String readingTimes;
	String replyCount;
	boolean top;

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

	public boolean getTop() {
		return top;
	}
}
