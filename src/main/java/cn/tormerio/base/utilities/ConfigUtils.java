/*
 * Reads and writes single values in private SharedPreferences files chosen by name. An int code
 * picks the typed getter or putter, and both methods map codes the same way, treating any code
 * outside 1 to 4 as String.
 */
package cn.tormerio.base.utilities;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 以 SharedPreferences 文件保存的运行数据（cache.data、loginFile、tokenFile……）
 * 类型：1 int，2 boolean，3 float，4 long，5 String
 */
public class ConfigUtils {

	public static Object readConfig(Context context, String file, String key,
			Object defValue, int type) {
		SharedPreferences sp = context.getSharedPreferences(file, Context.MODE_PRIVATE);
		switch (type) {
		case 1:
			// defValue must be the matching boxed type, or the cast throws ClassCastException. A
			// null default falls back to 0, false, 0f or 0L.
			return sp.getInt(key, defValue == null ? 0 : (Integer) defValue);
		case 2:
			return sp.getBoolean(key, defValue != null && (Boolean) defValue);
		case 3:
			return sp.getFloat(key, defValue == null ? 0f : (Float) defValue);
		case 4:
			return sp.getLong(key, defValue == null ? 0L : (Long) defValue);
		default:
			// For strings, a null default comes back as null when the key is missing.
			return sp.getString(key, (String) defValue);
		}
	}

	/**
	 * @param commit true 时立即写入，否则异步写入
	 */
	public static void saveConfig(Context context, String file, String key,
			Object value, int type, boolean commit) {
		SharedPreferences.Editor editor = context.getSharedPreferences(file,
				Context.MODE_PRIVATE).edit();
		switch (type) {
		case 1:
			// value must be a non-null boxed type matching the code, because unboxing null throws.
			editor.putInt(key, (Integer) value);
			break;
		case 2:
			editor.putBoolean(key, (Boolean) value);
			break;
		case 3:
			editor.putFloat(key, (Float) value);
			break;
		case 4:
			editor.putLong(key, (Long) value);
			break;
		default:
			// Non-string values are stored through toString. A null value is passed to putString,
			// which removes the key.
			editor.putString(key, value == null ? null : value.toString());
		}
		if (commit) {
			editor.commit();
		} else {
			editor.apply();
		}
	}
}
