/*
 * Thin wrappers over ImageLoader.imageload that take the context from the view.
 */
package cn.tormerio.base.utilities;

import android.widget.ImageView;

/**
 * 把网络图片显示到 ImageView
 */
public class ImageUtils {

	/** 请求服务器缩放到 width x height 的图片 */
	public static void setBitmapWithURL(ImageView view, String url, int width, int height) {
		// The sized URL is also the cache and tag key, so each size is fetched and cached
		// separately.
		ImageLoader.imageload(view.getContext(), view, AppUtils.dealImageURL(url, width, height));
	}

	/** 原图 */
	public static void setBitmapWithURLNoScale(ImageView view, String url) {
		ImageLoader.imageload(view.getContext(), view, url);
	}
}
