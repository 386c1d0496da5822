/*
 * Plain value object for one push message, with one field per column of the message table; the
 * type and status constants are the integer codes stored in mType and status.
 */
package cn.tormerio.apn.client;

import cn.tormerio.base.vo.VO;

/**
 * 一条推送消息（收到的或发出的），存在 MessageDatabaseHelper 的 message 表中
 */
public class NotificationMessage extends VO {
	private static final long serialVersionUID = 1L;
	/** 消息中心的通知 */
	public static final int TYPE_NOTICE = 1;
	/** 在线咨询的聊天消息 */
	public static final int TYPE_CHAT = 2;
	/** 在线留言的表单及其回复 */
	public static final int TYPE_FORM = 3;
	/** 表单已回复 */
	public static final int STATUS_REPLIED = 10;

	/**
	 * Row id in the message table; it stays 0 until save assigns the inserted row id.
	 */
	private int id;
	private String tabID;
	private int mType;
	/**
	 * Stored as 0 or 1 in the isIncoming column.
	 */
	private boolean incoming;
	private String body;
	/**
	 * Key shared by a sent form and its reply; markReplied matches rows on it.
	 */
	private String mKey;
	/**
	 * NotificationReceiver sets this from System.currentTimeMillis when a message arrives.
	 */
	private long sendDate;
	/**
	 * Starts at 0, the same as the column default, and becomes STATUS_REPLIED once a reply
	 * arrives.
	 */
	private int status;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTabID() {
		return tabID;
	}

	public void setTabID(String tabID) {
		this.tabID = tabID;
	}

	public int getmType() {
		return mType;
	}

	public void setmType(int mType) {
		this.mType = mType;
	}

	public boolean isIncoming() {
		return incoming;
	}

	public void setIncoming(boolean incoming) {
		this.incoming = incoming;
	}

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public String getmKey() {
		return mKey;
	}

	public void setmKey(String mKey) {
		this.mKey = mKey;
	}

	public long getSendDate() {
		return sendDate;
	}

	public void setSendDate(long sendDate) {
		this.sendDate = sendDate;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
