/*
 * A serializable value holder for one tab: its id, class name, title, system module name,
 * home-page layout, position and a few extra flags. Instances come from the five-argument
 * constructor, which AppsDataInfo uses when parsing config, or from the no-argument one, which
 * leaves every string empty.
 */
package cn.tormerio.base.vo;

import java.io.Serializable;

/**
 * 选项卡信息：一个选项卡的编号、类名、标题、系统模块名和首页布局
 */
public class AppsFragmentInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	// 字符串默认为空串，根fragment用无参构造时也可直接比较
	private String customizeTabId = "";
	private String className = "";
	private String title = "";
	private String sysTabName = "";
	private String homePage = "";
	private String flexiformlist = "";
	/**
	 * Position in the list the tab was built for; AppsDataInfo sets it to config order, and to the
	 * last home-button position for the More tab.
	 */
	private int index;
	private boolean fromCardNo;
	/** 选项卡的样式，如 layout1 */
	private String layout = "";

	public AppsFragmentInfo() {
	}

	/**
	 * Arguments are stored as given, so passing null replaces the empty-string default with null.
	 */
	public AppsFragmentInfo(String customizeTabId, String className,
			String title, String sysTabName, String homePage) {
		this.customizeTabId = customizeTabId;
		this.className = className;
		this.title = title;
		this.sysTabName = sysTabName;
		this.homePage = homePage;
	}

	public String getCustomizeTabId() {
		return customizeTabId;
	}

	public void setCustomizeTabId(String customizeTabId) {
		this.customizeTabId = customizeTabId;
	}

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSysTabName() {
		return sysTabName;
	}

	public void setSysTabName(String sysTabName) {
		this.sysTabName = sysTabName;
	}

	public String getHomePage() {
		return homePage;
	}

	public void setHomePage(String homePage) {
		this.homePage = homePage;
	}

	public String getFlexiformlist() {
		return flexiformlist;
	}

	public void setFlexiformlist(String flexiformlist) {
		this.flexiformlist = flexiformlist;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public boolean isFromCardNo() {
		return fromCardNo;
	}

	public void setFromCardNo(boolean fromCardNo) {
		this.fromCardNo = fromCardNo;
	}

	public String getLayout() {
		return layout;
	}

	public void setLayout(String layout) {
		this.layout = layout;
	}
}
