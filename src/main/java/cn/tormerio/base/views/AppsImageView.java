/*
 * Provides an ImageView that hands its url, its context and itself to ImageLoader.imageload. Null
 * or empty urls are skipped, so the current image stays in place.
 */
package cn.tormerio.base.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.util.Map;

import cn.tormerio.base.utilities.ImageLoader;

/**
 * 加载网络图片的 ImageView
 */
public class AppsImageView extends ImageView {

	public AppsImageView(Context context) {
		super(context);
	}

	public AppsImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void startLoadImage(String url) {
		if (!TextUtils.isEmpty(url)) {
			ImageLoader.imageload(getContext(), this, url);
		}
	}

	// 图片缓存由 ImageLoader 负责，index、resize、params 不再使用
	public void startReSizeLoadImage(String url, int index, boolean resize, Map<String, Object> params) {
		startLoadImage(url);
	}
}
