package cn.tormerio.base.utilities;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 网络图片加载
 */
public class ImageLoader3 {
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
				if (bitmap != null && cache) {
					String dir = ImageLoader2.getInstance().getStoragePath(context,
							context.getPackageName() + "/cachedImages");
					try {
						FileOutputStream out = new FileOutputStream(new File(dir,
								url.substring(url.lastIndexOf("/") + 1)));
						bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
						out.close();
					} catch (Exception e) {
						LogUtils.e("ImageLoader3", "cache " + url + ": " + e);
					}
				}
				handler.post(new Runnable() {
					@Override
					public void run() {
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
		loadBitmap(context, url, view, listener, cache);
	}
}
