package cn.tormerio.base.vo;

/**
 * 首页信息（tabs_getHomePage 的结果）
 */
public class HomePageinfor {
	public String customizeTabId;
	public String logoImageUrl;
}
