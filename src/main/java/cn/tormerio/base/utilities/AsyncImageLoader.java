/*
 * Downloads network images on new background threads through ImageLoader.download and posts the
 * results to the main thread through one shared main-looper Handler. loadBitmap can also write the
 * image as a file under external storage, and it calls back even on failure, passing null. load,
 * used by synImageRound and synLimitedSizeImage, can read and fill a static memory cache and
 * shrink the image. It shows the image only while the view's tag still equals the position. Every
 * request starts its own thread, with no pool or cancellation.
 */
package cn.tormerio.base.utilities;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * 网络图片加载：后台线程下载，回到主线程显示并回调
 */
public class AsyncImageLoader {
	private static final Handler handler = new Handler(Looper.getMainLooper());

	/** 读取本地图片文件，不存在或无法解码时返回 null */
	public static Bitmap loadBitmapFromUrl(String path) {
		return path == null ? null : BitmapFactory.decodeFile(path);
	}

	/**
	 * 后台下载图片；cache 为 true 时存入 包名/cachedImages/（网址最后一段为文件名，分享时从这里取图）。
	 * 完成后在主线程显示到 view（可为 null）并回调。
	 */
	public void loadBitmap(final Context context, final String url, final ImageView view,
			final ImageLoadCallback callback, final boolean cache) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = ImageLoader.download(url);
				// A file is written only when the bitmap decoded and cache is true. The name is
				// the text after the last '/', so two URLs ending in the same segment overwrite
				// the same file.
				if (bitmap != null && cache) {
					String dir = LocalImageLoader.getInstance().getStoragePath(context,
							context.getPackageName() + "/cachedImages");
					try {
						FileOutputStream out = new FileOutputStream(new File(dir,
								url.substring(url.lastIndexOf("/") + 1)));
						// Always written as PNG, whatever extension the name carries, and PNG
						// ignores the quality value.
						bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
						out.close();
					} catch (Exception e) {
						// A failed write is only logged; the image is still shown and the callback
						// still runs.
						LogUtils.e("AsyncImageLoader", "cache " + url + ": " + e);
					}
				}
				handler.post(new Runnable() {
					@Override
					public void run() {
						// Runs on the main thread, so touching the view is allowed. A failed
						// download leaves the view unchanged but still reports null to the
						// callback.
						if (view != null && bitmap != null) {
							view.setImageBitmap(bitmap);
						}
						if (callback != null) {
							callback.imageLoaded(bitmap, url);
						}
					}
				});
			}
		}).start();
	}

	/** 按原尺寸加载，完成后回调 listener（index 不再使用） */
	public void synImageResize(Context context, String url, int index, ImageView view, boolean cache,
			ImageLoadedListener listener) {
		// An ImageLoadedListener is an ImageLoadCallback, so it is passed straight through.
		loadBitmap(context, url, view, listener, cache);
	}

	/**
	 * Shared by all instances, keyed by URL alone, and never trimmed. It stores the resized
	 * bitmap, so a later call with a larger limit gets the smaller cached copy.
	 */
	private static final Map<String, Bitmap> cache = new HashMap<String, Bitmap>();

	/** 头像：原图显示（RoundImageView 画成圆形） */
	public void synImageRound(Context context, String url, int position, ImageView view,
			boolean useCache, ImageLoadedListener listener) {
		// Width 0 skips the scaling step in load.
		load(url, 0, 0, position, view, useCache, listener);
	}

	/** 缩小到不超过 width x height 显示 */
	public void synLimitedSizeImage(Context context, String url, int width, int height,
			int position, ImageView view, boolean useCache, ImageLoadedListener listener) {
		load(url, width, height, position, view, useCache, listener);
	}

	private void load(final String url, final int width, final int height, final int position,
			final ImageView view, final boolean useCache, final ImageLoadedListener listener) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				Bitmap bitmap;
				synchronized (cache) {
					// The lock covers only the map access, so two threads can download the same
					// URL at once, and the last put wins.
					bitmap = useCache ? cache.get(url) : null;
				}
				if (bitmap == null) {
					bitmap = ImageLoader.download(url);
				}
				if (bitmap == null) {
					// A failed download posts nothing, so the listener is not called and the view
					// keeps its old image.
					return;
				}
				// The image only shrinks, never grows, and keeps its aspect ratio. For example,
				// 800x600 with a 200x200 limit gives scale min(0.25, 0.333) = 0.25, so 200x150. A
				// positive width with height 0 gives scale 0, and Math.max keeps each side at 1
				// pixel.
				if (width > 0 && (bitmap.getWidth() > width || bitmap.getHeight() > height)) {
					float scale = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
					bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (bitmap.getWidth() * scale)),
							Math.max(1, (int) (bitmap.getHeight() * scale)), true);
				}
				if (useCache) {
					synchronized (cache) {
						cache.put(url, bitmap);
					}
				}
				final Bitmap shown = bitmap;
				handler.post(new Runnable() {
					@Override
					public void run() {
						// view must be non-null and tagged with the Integer position. If a reused
						// view now carries another position, the result is dropped and the
						// listener is not called.
						if (Integer.valueOf(position).equals(view.getTag())) {
							view.setImageBitmap(shown);
							if (listener != null) {
								listener.imageLoaded(view, url);
							}
						}
					}
				});
			}
		}).start();
	}
}
