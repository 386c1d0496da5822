package cn.tormerio.base.utilities;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.util.HashMap;
import java.util.Map;

/**
 * 网络图片加载：后台下载，列表行（视图的 tag 为行号）仍是同一行时显示，再回调监听者
 */
public class ImageLoader3 {
	private static final Map<String, Bitmap> cache = new HashMap<String, Bitmap>();
	private final Handler handler = new Handler(Looper.getMainLooper());

	/** 头像：原图显示（RoundImageView 画成圆形） */
	public void synImageRound(Context context, String url, int position, ImageView view,
			boolean useCache, ImageLoadedListener listener) {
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
					bitmap = useCache ? cache.get(url) : null;
				}
				if (bitmap == null) {
					bitmap = ImageLoader.download(url);
				}
				if (bitmap == null) {
					return;
				}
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
