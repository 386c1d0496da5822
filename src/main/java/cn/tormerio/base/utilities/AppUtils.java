/*
 * Shared static helpers and flags. The helpers switch the UI locale, strip a JSONP wrapper from
 * server replies before JSON parsing, read login state from the loginFile preferences through
 * ConfigUtils, and find tabs by system module name in AppsDataInfo's tab list. findTab feeds the
 * tab getters and the login redirects, and openTab turns a found tab into a Bundle pushed on the
 * AppsFragmentActivity root fragment's stack. The public static fields are mutable process-wide
 * state that any caller can set and read, so a value stays until something resets it.
 */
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
import cn.tormerio.base.vo.AppsProjectInfo;
import cn.tormerio.base.vo.HomePageinfor;
import cn.tormerio.base.vo.OtoAdvertise;
import cn.tormerio.shell.ningxiameishibaoO2O.R;

import java.util.Locale;

import org.json.JSONArray;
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
	/** 收到新的推送消息后置位，表单列表恢复时据此重新读取 */
	public static boolean needRefresh = false;
	/** 当前会员被禁止在圈子发言（圈子首页读取会员资料时设置） */
	public static boolean noComment = false;
	/** 圈子话题详情里显示的当前城市名 */
	public static String currentCity = "";

	/** 会员、会员卡选项卡的系统模块名 */
	static final String MEMBER = "Member";
	static final String CARD_NO = "CardNo";

	/**
	 * @param type 0 中文，其他为英文
	 */
	public static void changelanguage(Context context, int type) {
		Resources resources = context.getResources();
		Configuration config = resources.getConfiguration();
		// Any type other than 0 selects English, including negative values.
		config.locale = type == 0 ? Locale.SIMPLIFIED_CHINESE : Locale.ENGLISH;
		resources.updateConfiguration(config, resources.getDisplayMetrics());
	}

	/**
	 * 去掉回包的 jsonp 外壳 callback(...)，返回其中的数组，解析失败返回 null
	 */
	public static JSONArray subStringToJSONArray(String response) {
		// Null and empty replies return null before subString is called, because subString would
		// throw on a null reply.
		if (TextUtils.isEmpty(response)) {
			return null;
		}
		try {
			// Any parse error is swallowed and yields null, including a reply whose JSON is an
			// object rather than an array.
			return new JSONArray(subString(response));
		} catch (Exception e) {
			return null;
		}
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

	/** 去掉回包的 jsonp 外壳，返回其中的 JSON 文本 */
	public static String subString(String response) {
		// Example: 'cb({"a":1})' gives start 2, end 10 and brace 3. Because json 3 comes after
		// start, the text between the outer parentheses, '{"a":1}', is returned.
		int start = response.indexOf('(');
		int end = response.lastIndexOf(')');
		int brace = response.indexOf('{');
		int bracket = response.indexOf('[');
		// Takes whichever of the first '{' and the first '[' comes earlier, or -1 when neither
		// occurs.
		int json = brace < 0 ? bracket : bracket < 0 ? brace : Math.min(brace, bracket);
		// 没有外壳（直接是 JSON）时原样返回
		if (start < 0 || end < start || (json >= 0 && json < start)) {
			return response.trim();
		}
		// Any text after the last ')', such as a trailing ';', is dropped together with the
		// wrapper.
		return response.substring(start + 1, end);
	}

	/**
	 * Uses the opt getters, so missing keys become empty strings and a missing advertise array is
	 * passed on as null.
	 */
	public static HomePageinfor jsonPasonHomePage(JSONObject json) {
		HomePageinfor infor = new HomePageinfor();
		infor.customizeTabId = json.optString("customizeTabId");
		infor.logoImageUrl = json.optString("logoImageUrl");
		infor.advertise = OtoAdvertise.createFromJSON(json.optJSONArray("advertise"));
		return infor;
	}

	/** 论坛接口的项目库名：即项目编号 */
	public static String getProjectDB(Context context) {
		return AppsProjectInfo.getInstance(context).appID;
	}

	public static boolean isLogin(Context context) {
		// Logged in means a non-empty memberId string in loginFile. After setLogin(false) stores
		// null there, the value reads back as the empty default.
		return !TextUtils.isEmpty((String) ConfigUtils.readConfig(context,
				"loginFile", "memberId", "", 5));
	}

	/** 按系统模块名查找选项卡，返回副本；没有时返回 null */
	static AppsFragmentInfo findTab(Context context, String sysTabName) {
		// Scans in tab-list order and the first match wins, so later tabs with the same module
		// name are never returned. sysTabName must be non-null.
		for (AppsFragmentInfo info : AppsDataInfo.getInstance(context).getAllTabList()) {
			if (sysTabName.equals(info.getSysTabName())) {
				// The five constructor fields and the index go into a new object, so a caller that
				// changes the result does not change the list entry.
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
		return tabOrEmpty(context, MEMBER);
	}

	/** 是否为会员卡选项卡 */
	public static boolean EnterCarNo(Context context, AppsFragmentInfo info) {
		// Only the system module name is compared. A null info or any other module name is not a
		// card tab.
		return info != null && CARD_NO.equals(info.getSysTabName());
	}

	/** 会员登录状态：退出登录时清除会员编号和令牌 */
	public static void setLogin(boolean login, Context context) {
		// Passing true changes nothing. Both removals use commit, so they are on disk before the
		// caller continues.
		if (!login) {
			ConfigUtils.saveConfig(context, "loginFile", "memberId", null, 5, true);
			ConfigUtils.saveConfig(context, "tokenFile", "token", null, 5, true);
		}
	}

	/**
	 * 需要登录的操作：未登录时打开会员选项卡（登录页）
	 * 
	 * @return true 未登录，已跳转到会员选项卡
	 */
	public static boolean LoginMember(Context context) {
		if (isLogin(context)) {
			return false;
		}
		// Returns true even when no Member tab exists or openTab cannot push, because openTab's
		// result is not checked here.
		openTab(context, findTab(context, MEMBER));
		return true;
	}

	/**
	 * 未登录时打开会员卡选项卡，改为打开会员选项卡（登录页）
	 * 
	 * @return true 已跳转到会员选项卡
	 */
	public static boolean LogOutJumpToMember(Activity activity, AppsFragmentInfo info) {
		// Only a CardNo tab opened while logged out is redirected. Any other tab, or a logged-in
		// member, returns false without navigating.
		if (!EnterCarNo(activity, info) || isLogin(activity)) {
			return false;
		}
		// Unlike LoginMember, the result tells whether the Member tab was actually pushed.
		return openTab(activity, findTab(activity, MEMBER));
	}

	/** 在当前首页的导航栈上打开选项卡 */
	public static boolean openTab(Context context, AppsFragmentInfo tab) {
		// The context must be an AppsFragmentActivity whose rootFragment is set. Otherwise, or for
		// a null tab, nothing is pushed and the method returns false.
		if (tab == null || !(context instanceof AppsFragmentActivity)
				|| ((AppsFragmentActivity) context).rootFragment == null) {
			return false;
		}
		// The tab id goes under the key customizedTabId, which is spelled differently from the
		// getter, so any reader of the bundle must use that key.
		Bundle bundle = new Bundle();
		bundle.putString("fragment", tab.getClassName());
		bundle.putString("customizedTabId", tab.getCustomizeTabId());
		bundle.putString("sysTabName", tab.getSysTabName());
		bundle.putString("homePage", tab.getHomePage());
		bundle.putString("title", tab.getTitle());
		bundle.putInt("index", tab.getIndex());
		((AppsFragmentActivity) context).rootFragment.pushNext(tab.getClassName(), true, bundle);
		return true;
	}

	/** O2O 门店（商家）所属的选项卡 */
	public static AppsFragmentInfo getO2OBranchesEnquiry(Context context) {
		return tabOrEmpty(context, "Branches_Enquiry");
	}

	/** 团购选项卡 */
	public static AppsFragmentInfo getProductLevel3Layout1FragmentInfo(Context context) {
		return tabOrEmpty(context, "Product_Level3");
	}

	/** O2O 优惠券选项卡 */
	public static AppsFragmentInfo getOtoSimpleCouponFragmentInfo(Context context) {
		return tabOrEmpty(context, "Simple_Coupon");
	}

	/** O2O 资讯选项卡 */
	public static AppsFragmentInfo getO2ONewsListFragmentInfo(Context context) {
		return tabOrEmpty(context, "Photo_Info_Tab_Level2");
	}

	/** 会员卡选项卡 */
	public static AppsFragmentInfo getCarMemberFragmentInfo(Context context) {
		return tabOrEmpty(context, CARD_NO);
	}

	private static AppsFragmentInfo tabOrEmpty(Context context, String sysTabName) {
		AppsFragmentInfo info = findTab(context, sysTabName);
		// Falls back to a fresh default AppsFragmentInfo, so the public tab getters never return
		// null and callers cannot use null to detect a missing tab.
		return info == null ? new AppsFragmentInfo() : info;
	}

	/**
	 * 服务器按尺寸缩放的图片地址：在扩展名前加 _r宽x高
	 */
	public static String dealImageURL(String url, int width, int height) {
		if (TextUtils.isEmpty(url)) {
			return url;
		}
		int slash = url.lastIndexOf('/');
		int dot = url.lastIndexOf('.');
		String size = "_r" + width + "x" + height;
		if (dot <= slash) {
			return url + size;
		}
		return url.substring(0, dot) + size + url.substring(dot);
	}

	/** 拍照保存的文件名：当前时间.jpg */
	public static String createPhotoName() {
		// Names are millisecond time stamps, so two calls within the same millisecond return the
		// same name.
		return System.currentTimeMillis() + ".jpg";
	}

	/** 指定位数的随机数字串 */
	public static String getRandomNumString(int length) {
		// A length of 0 gives an empty string. Leading zeros are kept, because each position is an
		// independent digit.
		StringBuilder sb = new StringBuilder(length);
		java.util.Random random = new java.util.Random();
		for (int i = 0; i < length; i++) {
			sb.append(random.nextInt(10));
		}
		return sb.toString();
	}

	/** 微信支付的随机串：随机数的 MD5（32 位十六进制） */
	public static String genNonceStr() {
		try {
			// MD5 gives 16 bytes, and each byte is written as two lowercase hex digits, 32
			// characters in all.
			byte[] digest = java.security.MessageDigest.getInstance("MD5").digest(
					getRandomNumString(10).getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// The & 0xff step turns the signed byte into 0 to 255, so -1 prints as ff.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			// Used if MD5 or UTF-8 is unavailable: 32 random decimal digits keep the same length,
			// though they are not hex.
			return getRandomNumString(32);
		}
	}

	/** 币种的显示名：人民币（空、RMB、CNY）为“元”，其他原样 */
	public static String filterCurrency(String currency, Context context) {
		// The match ignores case, so 'rmb' and 'Cny' also map to the localized yuan string.
		if (TextUtils.isEmpty(currency) || "RMB".equalsIgnoreCase(currency) || "CNY".equalsIgnoreCase(currency)) {
			return context.getString(R.string.micro_currency_rmb);
		}
		return currency;
	}
}
