/*
 * Serializable message form with name, phone and content; getBody joins them into a single string
 * in that fixed order.
 */
package cn.tormerio.base.vo.nh;

import java.io.Serializable;

/**
 * 在线留言表单：姓名、电话、留言内容
 */
public class FlexiForm implements Serializable {
	private static final long serialVersionUID = 1L;
	/** 消息正文中各项之间的分隔符 */
	public static final String SEPARATOR = "#^*+#";
	private String name;
	private String phone;
	private String content;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	/** 存为消息正文：各项以分隔符连接 */
	public String getBody() {
		// For example, name "A", phone "1" and content "hi" give "A" + SEPARATOR + "1" + SEPARATOR
		// + "hi"; a null field is written as the text null.
		return name + SEPARATOR + phone + SEPARATOR + content;
	}
}
