/*
 * Reports whether external storage is usable by comparing the current external storage state with
 * MEDIA_MOUNTED; every other state counts as unavailable.
 */
package cn.tormerio.base.utilities;

import android.os.Environment;

/**
 * 外部存储（SD 卡）
 */
public class StorageUtils {

	public static boolean isHasSdcard() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
}
