/*
 * A singleton that decodes local images from assets or file paths and keeps every successfully
 * decoded one in a map keyed by path. getInstance and getBitmap are synchronized, so callers on
 * different threads share one cache. It also creates directories under external storage and writes
 * JPEG files there, and those two methods do not touch the cache.
 */
package cn.tormerio.base.utilities;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * 读取本地图片（"assets/" 开头的为工程资源，其余为文件路径），读过的图片缓存在内存中
 */
public class LocalImageLoader {
	private static LocalImageLoader instance;
	private static final String ASSETS = "assets/";
	/**
	 * Entries are never removed, so a file rewritten on disk keeps returning the first bitmap
	 * decoded for its path.
	 */
	private final Map<String, Bitmap> cache = new HashMap<String, Bitmap>();

	public static synchronized LocalImageLoader getInstance() {
		if (instance == null) {
			instance = new LocalImageLoader();
		}
		return instance;
	}

	/**
	 * @return 图片，不存在时返回 null
	 */
	public synchronized Bitmap getBitmap(Context context, String path) {
		if (path == null) {
			return null;
		}
		Bitmap bitmap = cache.get(path);
		if (bitmap != null) {
			return bitmap;
		}
		try {
			if (path.startsWith(ASSETS)) {
				// The prefix is stripped, so 'assets/img/a.png' opens 'img/a.png' from the asset
				// manager.
				InputStream in = context.getAssets().open(path.substring(ASSETS.length()));
				bitmap = BitmapFactory.decodeStream(in);
				in.close();
			} else {
				bitmap = BitmapFactory.decodeFile(path);
			}
		} catch (Exception e) {
			// A missing asset throws and ends here as null, while a missing file makes decodeFile
			// return null without throwing.
			bitmap = null;
		}
		// Null results are not cached, so a later call tries again.
		if (bitmap != null) {
			cache.put(path, bitmap);
		}
		return bitmap;
	}

	/**
	 * 外部存储下的目录（不存在时创建），如 包名/cachedImages
	 */
	public String getStoragePath(Context context, String dir) {
		File file = new File(Environment.getExternalStorageDirectory(), dir);
		if (!file.exists()) {
			file.mkdirs();
		}
		return file.getPath();
	}

	/**
	 * 把图片按质量 quality（0～1）存为 JPEG 文件 name（外部存储根目录），返回路径，失败返回 null
	 */
	public static String renameBitmap(Bitmap bitmap, String name, float quality) {
		if (bitmap == null) {
			return null;
		}
		// An existing file with this name is overwritten.
		File file = new File(Environment.getExternalStorageDirectory(), name);
		try {
			FileOutputStream out = new FileOutputStream(file);
			// Quality is clamped to 10 to 100: 0.85 gives 85, 0 gives 10, and 1.5 gives 100.
			bitmap.compress(Bitmap.CompressFormat.JPEG, Math.max(10, Math.min(100, (int) (quality * 100))), out);
			out.close();
			return file.getAbsolutePath();
		} catch (Exception e) {
			return null;
		}
	}
}
