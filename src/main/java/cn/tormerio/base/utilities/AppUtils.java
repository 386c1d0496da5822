package cn.tormerio.base.utilities;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;

import cn.tormerio.base.AppsFragmentActivity;
import cn.tormerio.base.vo.AppsDataInfo;
import cn.tormerio.base.vo.AppsFragmentInfo;
import cn.tormerio.base.vo.HomePageinfor;

import java.util.Locale;

import org.json.JSONObject;

/**
 * 应用公共工具：语言、服务器回包解析、登录状态、选项卡查找和待跳转的选项卡
 */
public class AppUtils {
	/** 首页活动是否在前台 */
	public static boolean isActive = false;
	/** 待跳转的选项卡编号（推送、表单等设置，首页 onResume 时处理） */
	public static String pendingSendDirect;
	public static boolean jumpToList = false;
	public static boolean jumpToFlexiformList = false;
	public static boolean isJumpToFlexiForm = false;

	/** 会员、会员卡选项卡的系统模块名 */
	static final String MEMBER = "Member";
	static final String CARD_NO = "CardNo";

	/**
	 * @param type 0 中文，其他为英文
	 */
	public static void changelanguage(Context context, int type) {
		Resources resources = context.getResources();
		Configuration config = resources.getConfiguration();
		config.locale = type == 0 ? Locale.SIMPLIFIED_CHINESE : Locale.ENGLISH;
		resources.updateConfiguration(config, resources.getDisplayMetrics());
	}

	/**
	 * 去掉回包的 jsonp 外壳 callback(...)，返回其中的对象，解析失败返回 null
	 */
	public static JSONObject subStringToJSONObject(String response) {
		if (TextUtils.isEmpty(response)) {
			return null;
		}
		try {
			return new JSONObject(subString(response));
		} catch (Exception e) {
			return null;
		}
	}

	static String subString(String response) {
		int start = response.indexOf('(');
		int end = response.lastIndexOf(')');
		int brace = response.indexOf('{');
		int bracket = response.indexOf('[');
		int json = brace < 0 ? bracket : bracket < 0 ? brace : Math.min(brace, bracket);
		// 没有外壳（直接是 JSON）时原样返回
		if (start < 0 || end < start || (json >= 0 && json < start)) {
			return response.trim();
		}
		return response.substring(start + 1, end);
	}

	public static HomePageinfor jsonPasonHomePage(JSONObject json) {
		HomePageinfor infor = new HomePageinfor();
		infor.customizeTabId = json.optString("customizeTabId");
		infor.logoImageUrl = json.optString("logoImageUrl");
		return infor;
	}

	public static boolean isLogin(Context context) {
		return !TextUtils.isEmpty((String) ConfigUtils.readConfig(context,
				"loginFile", "memberId", "", 5));
	}

	/** 按系统模块名查找选项卡，返回副本；没有时返回 null */
	static AppsFragmentInfo findTab(Context context, String sysTabName) {
		for (AppsFragmentInfo info : AppsDataInfo.getInstance(context).getAllTabList()) {
			if (sysTabName.equals(info.getSysTabName())) {
				AppsFragmentInfo copy = new AppsFragmentInfo(info.getCustomizeTabId(),
						info.getClassName(), info.getTitle(), info.getSysTabName(),
						info.getHomePage());
				copy.setIndex(info.getIndex());
				return copy;
			}
		}
		return null;
	}

	public static AppsFragmentInfo getMemberAppsFragmentInfo(Context context) {
		AppsFragmentInfo info = findTab(context, MEMBER);
		return info == null ? new AppsFragmentInfo() : info;
	}

	/** 是否为会员卡选项卡 */
	public static boolean EnterCarNo(Context context, AppsFragmentInfo info) {
		return info != null && CARD_NO.equals(info.getSysTabName());
	}

	/**
	 * 未登录时打开会员卡选项卡，改为打开会员选项卡（登录页）
	 * 
	 * @return true 已跳转到会员选项卡
	 */
	public static boolean LogOutJumpToMember(Activity activity, AppsFragmentInfo info) {
		if (!EnterCarNo(activity, info) || isLogin(activity)) {
			return false;
		}
		AppsFragmentInfo member = findTab(activity, MEMBER);
		if (member == null || !(activity instanceof AppsFragmentActivity)
				|| ((AppsFragmentActivity) activity).rootFragment == null) {
			return false;
		}
		Bundle bundle = new Bundle();
		bundle.putString("fragment", member.getClassName());
		bundle.putString("customizedTabId", member.getCustomizeTabId());
		bundle.putString("sysTabName", member.getSysTabName());
		bundle.putString("homePage", member.getHomePage());
		bundle.putString("title", member.getTitle());
		bundle.putInt("index", member.getIndex());
		((AppsFragmentActivity) activity).rootFragment.pushNext(member.getClassName(), true, bundle);
		return true;
	}
}
