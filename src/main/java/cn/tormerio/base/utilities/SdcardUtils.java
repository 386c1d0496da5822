/*
 * True only when external storage is mounted read-write; a read-only mount returns false.
 */
package cn.tormerio.base.utilities;

import android.os.Environment;

/**
 * 外部存储
 */
public class SdcardUtils {

	public static boolean isHasSdcard() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
}
