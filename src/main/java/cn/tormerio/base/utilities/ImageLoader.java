/*
 * Loads network images into ImageViews. imageload tags the view with its URL and answers from a
 * static URL-keyed memory cache on the calling thread. On a miss it downloads on a new thread,
 * caches the bitmap and posts it to the main thread. download is also used by AsyncImageLoader and
 * returns null on any error.
 */
package cn.tormerio.base.utilities;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * 网络图片加载：后台线程下载，内存缓存，回到主线程显示
 */
public class ImageLoader {
	/**
	 * Shared across calls and never trimmed, so every distinct URL that loads stays in memory.
	 */
	private static final Map<String, Bitmap> cache = new HashMap<String, Bitmap>();
	private static final Handler handler = new Handler(Looper.getMainLooper());

	public static void imageload(Context context, final ImageView view, final String url) {
		// A null or empty URL returns before the view is tagged, so the view keeps any earlier
		// tag, and an earlier pending download can still show.
		if (url == null || url.length() == 0) {
			return;
		}
		// 视图复用时只显示最后一次请求的图片
		view.setTag(url);
		// A cache hit sets the image directly, so imageload must be called on the main thread.
		synchronized (cache) {
			Bitmap cached = cache.get(url);
			if (cached != null) {
				view.setImageBitmap(cached);
				return;
			}
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = download(url);
				if (bitmap == null) {
					// Failed downloads are not cached, so a later call retries.
					return;
				}
				synchronized (cache) {
					cache.put(url, bitmap);
				}
				handler.post(new Runnable() {
					@Override
					public void run() {
						// If the view was reused for another URL in the meantime, this bitmap is
						// cached but not shown.
						if (url.equals(view.getTag())) {
							view.setImageBitmap(bitmap);
						}
					}
				});
			}
		}).start();
	}

	/** 新照片的文件名（按时间） */
	public static String createPhotoName() {
		return System.currentTimeMillis() + ".jpg";
	}

	static Bitmap download(String url) {
		try {
			// The 15-second limits apply to connecting and to reading separately.
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(15000);
			InputStream in = connection.getInputStream();
			// decodeStream returns null for data that is not an image, which callers treat like a
			// failed download.
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			in.close();
			connection.disconnect();
			return bitmap;
		} catch (Exception e) {
			return null;
		}
	}
}
