/*
 * Provides an AppsImageView that always crops the image to fill the view, set to CENTER_CROP in
 * both constructors. The extra-argument loaders ignore everything but the url and delegate to
 * startLoadImage.
 */
package cn.tormerio.base.views;

import android.content.Context;
import android.util.AttributeSet;

import java.util.Map;

/**
 * 铺满控件显示的网络图片
 */
public class AppsFitnessImageView extends AppsImageView {

	public AppsFitnessImageView(Context context) {
		super(context);
		setScaleType(ScaleType.CENTER_CROP);
	}

	public AppsFitnessImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.CENTER_CROP);
	}

	// 图片按控件大小裁剪显示，size 不再使用
	public void startLoadImage(String url, int index, boolean resize, int[] size) {
		startLoadImage(url);
	}

	public void startReSizeLoadImageForHp1415(String url, int index, boolean resize, Map<String, Object> params) {
		startLoadImage(url);
	}

	// 清除图片和背景
	public void setAppsFitnessImageViewImagebackgroudNull() {
		setImageDrawable(null);
		// Resource id 0 removes the background entirely, so the view is left blank.
		setBackgroundResource(0);
	}
}
