/*
 * Home page result: a tab id, a logo URL and the ad list, which starts empty rather than null.
 */
package cn.tormerio.base.vo;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页信息（tabs_getHomePage 的结果）
 */
public class HomePageinfor {
	public String customizeTabId;
	public String logoImageUrl;
	/** 首页广告 */
	public List<OtoAdvertise> advertise = new ArrayList<OtoAdvertise>();

	public List<OtoAdvertise> getAdvertise() {
		return advertise;
	}
}
