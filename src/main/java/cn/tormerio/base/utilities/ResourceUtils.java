package cn.tormerio.base.utilities;

import android.content.Context;
import android.util.DisplayMetrics;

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
		return a == null ? b == null : a.equals(b);
	}

	/**
	 * 把按 320 宽设计的尺寸换算为当前屏幕的像素尺寸，返回 {宽, 高}
	 */
	public static int[] fitSize(Context context, float width, float height) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		float scale = dm.widthPixels / DESIGN_WIDTH;
		return new int[] { (int) (width * scale), (int) (height * scale) };
	}

	/**
	 * 配置中的文字颜色转成 Color.parseColor 可读的形式
	 */
	public static String getTextColor(String color) {
		if (color == null || color.trim().length() == 0) {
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
			return "";
		}
	}
}
