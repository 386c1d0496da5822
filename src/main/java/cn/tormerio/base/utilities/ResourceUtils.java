/*
 * Stateless static helpers. They scale sizes from a 320-wide design to the screen, normalize
 * colour strings, and count and cut text where characters above 0xFF count double. They also strip
 * HTML, check emails, and unwrap callback(...) replies, with AppUtils.subString as the fallback.
 * The rest are small system actions: hiding the keyboard, dialling and reflective construction.
 */
package cn.tormerio.base.utilities;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.inputmethod.InputMethodManager;

import java.lang.reflect.Constructor;
import java.util.regex.Pattern;

/**
 * 资源与字符串工具
 */
public class ResourceUtils {
	/** 设计稿宽度（dp） */
	private static final float DESIGN_WIDTH = 320.0F;

	public static String getString(Context context, int resId) {
		return context.getResources().getString(resId);
	}

	public static boolean isEqual(String a, String b) {
		// Two nulls are equal, while null and any string are not.
		return a == null ? b == null : a.equals(b);
	}

	/**
	 * 把按 320 宽设计的尺寸换算为当前屏幕的像素尺寸，返回 {宽, 高}
	 */
	public static int[] fitSize(Context context, float width, float height) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// Example: on a 720-pixel-wide screen the scale is 2.25, so 100 x 50 becomes 225 x 112,
		// with fractions truncated.
		float scale = dm.widthPixels / DESIGN_WIDTH;
		return new int[] { (int) (width * scale), (int) (height * scale) };
	}

	/**
	 * 配置中的文字颜色转成 Color.parseColor 可读的形式
	 */
	public static String getTextColor(String color) {
		if (color == null || color.trim().length() == 0) {
			// Blank or null gives white, and 'ff0000' becomes '#ff0000'. The value itself is not
			// checked, so parseColor can still reject it.
			return "#FFFFFF";
		}
		color = color.trim();
		return color.startsWith("#") ? color : "#" + color;
	}

	public static String getAppVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionName;
		} catch (Exception e) {
			// Returns an empty string when the package info lookup fails.
			return "";
		}
	}

	/** 按屏幕宽度和宽高比算出高度 */
	public static int fitScreenWidth(Context context, float ratio) {
		// ratio is width over height, so 720 pixels with 1.5 gives 480. A ratio of 0 yields float
		// infinity, which the cast turns into Integer.MAX_VALUE.
		return (int) (context.getResources().getDisplayMetrics().widthPixels / ratio);
	}

	public static boolean stringIsEmpty(String s) {
		// The literal text 'null', even with surrounding spaces, also counts as empty.
		return s == null || s.trim().length() == 0 || "null".equals(s.trim());
	}

	/** 字符数：汉字等全角字符算 2 个，其余算 1 个 */
	public static int getCharCount(String s) {
		if (s == null) {
			return 0;
		}
		int count = 0;
		for (int i = 0; i < s.length(); i++) {
			// Each UTF-16 unit is checked on its own, so Latin-1 letters count 1 and a character
			// outside the BMP, made of two surrogates, counts 4.
			count += s.charAt(i) > 0xFF ? 2 : 1;
		}
		return count;
	}

	/** 字数：一个汉字或两个半角字符算一个字 */
	public static int getWordCount(String s) {
		// Rounds up: 'abc' counts 3, so (3 + 1) / 2 gives 2 words.
		return (getCharCount(s) + 1) / 2;
	}

	/** 截取前 charCount 个字符（汉字算 2 个） */
	public static String splitString(String s, int charCount) {
		if (s == null) {
			return "";
		}
		int count = 0;
		for (int i = 0; i < s.length(); i++) {
			count += s.charAt(i) > 0xFF ? 2 : 1;
			// Stops before the character that would pass the limit, so a double-width character is
			// never half kept. For example, limit 3 on '中文' keeps only '中'.
			if (count > charCount) {
				return s.substring(0, i);
			}
		}
		return s;
	}

	/** 去掉 HTML 标签 */
	public static String filterHtmlTag(String html) {
		if (html == null) {
			return "";
		}
		// Script and style blocks go first, with their contents, ignoring case and across lines.
		// The second pass removes the remaining tags, so '<p>a<script>x</script></p>' gives 'a'.
		return html.replaceAll("(?is)<(script|style)[^>]*>.*?</\\1>", "").replaceAll("<[^>]*>", "");
	}

	/** 还原 HTML 字符实体 */
	public static String filterHtmlEncoding(String html) {
		if (html == null) {
			return "";
		}
		// &amp; is replaced last, so '&amp;lt;' becomes '&lt;' and is not decoded twice.
		return html.replace("&nbsp;", " ").replace("&lt;", "<").replace("&gt;", ">")
				.replace("&quot;", "\"").replace("&#39;", "'").replace("&amp;", "&");
	}

	/** 单位：有单位名称时用名称，否则用单位本身 */
	public static String filterUnit(String unit, String unitText) {
		return TextUtils.isEmpty(unitText) ? (unit == null ? "" : unit) : unitText;
	}

	private static final Pattern EMAIL = Pattern
			.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

	public static boolean matchEmail(String email) {
		return email != null && EMAIL.matcher(email.trim()).matches();
	}

	/** 把回包的 callback(...) 外壳换掉，返回其中的 JSON 文本 */
	public static String replaceCallback(String response, String callback) {
		if (response == null) {
			return null;
		}
		String r = response.trim();
		// Example: ' cb({"a":1}) ' with callback 'cb' returns '{"a":1}'. A reply with another name
		// or a trailing ';' is passed to AppUtils.subString instead.
		if (r.startsWith(callback + "(") && r.endsWith(")")) {
			return r.substring(callback.length() + 1, r.length() - 1);
		}
		return AppUtils.subString(r);
	}

	public static void hideKeyboard(Context context, IBinder windowToken) {
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			// With flags 0 the keyboard is hidden however it was shown, and a missing service just
			// returns.
			imm.hideSoftInputFromWindow(windowToken, 0);
		}
	}

	/** 打开拨号界面 */
	public static void sendTel(Context context, String tel) {
		if (TextUtils.isEmpty(tel)) {
			return;
		}
		// ACTION_DIAL only fills in the dialler and places no call. NEW_TASK lets a context that
		// is not an activity start it.
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel.trim()));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/** 按类名和构造参数创建对象，失败时返回 null */
	public static Object createInstanceByConstructor(String className,
			Class<?>[] parameterTypes, Object[] args) {
		try {
			// getConstructor finds public constructors only. Any failure, including an exception
			// thrown by the constructor, prints the stack trace and yields null.
			Constructor<?> constructor = Class.forName(className).getConstructor(parameterTypes);
			return constructor.newInstance(args);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
