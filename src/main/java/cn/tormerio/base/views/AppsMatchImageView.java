/*
 * Provides a page holding view_match_image, inflated straight into this FrameLayout so the
 * layout's views become its direct children.
 */
package cn.tormerio.base.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import cn.tormerio.shell.ningxiameishibaoO2O.R;

/**
 * 包含一个铺满的 AppsImageView（R.id.apps_match_image_view）的页面
 */
public class AppsMatchImageView extends FrameLayout {

	public AppsMatchImageView(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.view_match_image, this);
	}
}
