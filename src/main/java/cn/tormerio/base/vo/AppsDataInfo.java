/*
 * A lazily built singleton that takes the parsed project config from AppsProjectInfo and derives
 * the tab lists used by the home screen. Each entry of the tabs array becomes an AppsFragmentInfo
 * whose index is its position, plus a matching list of icon names. When there are more tabs than
 * home buttons and a more object exists, the last button becomes a More tab and the overflow tabs
 * move to the more lists. The other getters read one config key on each call, and images load from
 * the homepage asset folder.
 */
package cn.tormerio.base.vo;

import android.content.Context;
import android.graphics.Bitmap;

import cn.tormerio.base.utilities.LocalImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 工程配置：服务器、语言、皮肤、首页样式和选项卡列表，读自 assets/projectinfo/project.json
 */
public class AppsDataInfo {
	private static AppsDataInfo instance;
	private final Context context;
	private final JSONObject config;
	private final List<AppsFragmentInfo> allTabList = new ArrayList<AppsFragmentInfo>();
	private final List<AppsFragmentInfo> homePageTabList = new ArrayList<AppsFragmentInfo>();
	private final List<AppsFragmentInfo> moreTabList = new ArrayList<AppsFragmentInfo>();
	private final List<AppsFragmentInfo> allTabWithMoreList = new ArrayList<AppsFragmentInfo>();
	private final List<List<String>> allTabIconsList = new ArrayList<List<String>>();
	private final List<List<String>> allMoreIconsList = new ArrayList<List<String>>();

	private AppsDataInfo(Context context) {
		// Keeping the application context stops the singleton from holding on to the Activity that
		// first requested it.
		this.context = context.getApplicationContext();
		config = AppsProjectInfo.getInstance(context).config;
		String homePage = config.optString("homePage");
		JSONArray tabs = config.optJSONArray("tabs");
		// A missing tabs array leaves every list empty.
		for (int i = 0; tabs != null && i < tabs.length(); i++) {
			JSONObject tab = tabs.optJSONObject(i);
			AppsFragmentInfo info = new AppsFragmentInfo(tab.optString("customizeTabId"),
					tab.optString("className"), tab.optString("title"),
					tab.optString("sysTabName"), homePage);
			info.setIndex(i);
			allTabList.add(info);
			allTabIconsList.add(icons(tab));
		}
		// 首页按钮数：layout8 为4个，其余为5个；选项卡多于按钮数时最后一个按钮为“更多”
		int slots = "layout8".equals(homePage) ? 4 : 5;
		// Example: 7 tabs with homePage layout1 give 5 slots, so tabs 0-3 stay on the home page, a
		// More tab takes index 4, and tabs 4-6 go to moreTabList along with their icons. With
		// exactly 5 tabs, or no more object, every tab stays on the home page.
		JSONObject more = config.optJSONObject("more");
		if (allTabList.size() > slots && more != null) {
			homePageTabList.addAll(allTabList.subList(0, slots - 1));
			AppsFragmentInfo moreInfo = new AppsFragmentInfo(more.optString("customizeTabId"),
					more.optString("className"), more.optString("title"), "More", homePage);
			moreInfo.setIndex(slots - 1);
			homePageTabList.add(moreInfo);
			moreTabList.addAll(allTabList.subList(slots - 1, allTabList.size()));
			allMoreIconsList.addAll(allTabIconsList.subList(slots - 1, allTabList.size()));
		} else {
			homePageTabList.addAll(allTabList);
		}
		// 全部选项卡，“更多”插在它的按钮位置上，其后是“更多”里的选项卡
		allTabWithMoreList.addAll(homePageTabList);
		// Home-page tabs come first and overflow tabs follow, so with overflow, index slots - 1 is
		// the More tab and configured tab k (k >= slots - 1) sits at k + 1.
		allTabWithMoreList.addAll(moreTabList);
	}

	/**
	 * Reads the tab's icons array as strings; a missing array gives an empty list, so the icon
	 * lists stay aligned with allTabList.
	 */
	private static List<String> icons(JSONObject tab) {
		List<String> list = new ArrayList<String>();
		JSONArray icons = tab.optJSONArray("icons");
		for (int i = 0; icons != null && i < icons.length(); i++) {
			list.add(icons.optString(i));
		}
		return list;
	}

	public static synchronized AppsDataInfo getInstance(Context context) {
		if (instance == null) {
			instance = new AppsDataInfo(context);
		}
		return instance;
	}

	/**
	 * Looks up an asset file name under key. A missing or empty value returns null without calling
	 * the loader; otherwise LocalImageLoader loads the bitmap from the projectinfo homepage
	 * folder.
	 */
	private Bitmap image(String key) {
		String name = config.optString(key);
		if (name.length() == 0) {
			return null;
		}
		return LocalImageLoader.getInstance().getBitmap(context, "assets/projectinfo/www/homepage/" + name);
	}

	public String getServer() {
		return config.optString("server");
	}

	/** 支付网关地址（微信预支付、支付宝通知） */
	public String getPayGateway() {
		return config.optString("payGateway");
	}

	public String getLanguage() {
		// Defaults to zh_cn when the key is absent.
		return config.optString("language", "zh_cn");
	}

	public String getSkinPath() {
		return config.optString("skinPath");
	}

	public String getTabBarBackground() {
		return config.optString("tabBarBackground");
	}

	public String getBackIcon() {
		return config.optString("backIcon");
	}

	public String getNavigationBarBackground() {
		return config.optString("navigationBarBackground", "default");
	}

	public Bitmap getHomepageBackground() {
		return image("homepageBackground");
	}

	public Bitmap getHomepageLayoutLogo() {
		return image("homepageLogo");
	}

	public Bitmap getHomepageMenuBackground() {
		return image("homepageMenuBackground");
	}

	/** 首页 layout20 列表行的背景 */
	public Bitmap getHomepage20MenuBackground() {
		return image("homepage20MenuBackground");
	}

	public String getHomePageTextColor() {
		return config.optString("homePageTextColor");
	}

	public boolean isHomePageTextHidden() {
		return config.optBoolean("homePageTextHidden");
	}

	/** 首页显示的选项卡（含“更多”） */
	public List<AppsFragmentInfo> getHomePageTabList() {
		// The shared list itself is returned, not a copy, so a change made by one caller is seen
		// by every user of the singleton.
		return homePageTabList;
	}

	/** 首页选项卡（“更多”占最后一格）后接“更多”页里的选项卡，首页按 getAllTabList 的位置跳转到“更多”里的选项卡时用 */
	public List<AppsFragmentInfo> getAllTabWithMoreList() {
		return allTabWithMoreList;
	}

	/** 全部选项卡，不含“更多” */
	public List<AppsFragmentInfo> getAllTabList() {
		return allTabList;
	}

	/** 微商城选项卡（系统模块名 MicroMall），商品按它的编号取；没有时为空的选项卡信息 */
	public AppsFragmentInfo getMicroMall_for_ProductList() {
		// Linear scan in config order: the first tab whose sysTabName is MicroMall wins, and if
		// none matches, a new instance with empty strings is returned, never null.
		for (AppsFragmentInfo info : allTabList) {
			if ("MicroMall".equals(info.getSysTabName())) {
				return info;
			}
		}
		return new AppsFragmentInfo();
	}

	/** “更多”页里的选项卡 */
	public List<AppsFragmentInfo> getMoreTabList() {
		return moreTabList;
	}

	/** 全部选项卡的图标文件名，与 getAllTabList 一一对应 */
	public List<List<String>> getAllTabIconsListNoMore() {
		return allTabIconsList;
	}

	/**
	 * Icons of the overflow tabs only, aligned with getMoreTabList; the list is empty when no More
	 * tab was created.
	 */
	public List<List<String>> getAllMoreIconsList() {
		return allMoreIconsList;
	}
}
