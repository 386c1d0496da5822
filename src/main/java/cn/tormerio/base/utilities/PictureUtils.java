/*
 * Decodes a file at reduced size through BitmapFactory's sample size.
 */
package cn.tormerio.base.utilities;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 本地图片读取
 */
public class PictureUtils {

	/** 按 1/sampleSize 缩小读取，读不到时返回 null */
	public static Bitmap readPictureFroSDK(String path, int sampleSize) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The decoder rounds the value down to a power of two, so 3 acts like 2, and values of 1
		// or less decode at full size.
		options.inSampleSize = sampleSize;
		return BitmapFactory.decodeFile(path, options);
	}
}
