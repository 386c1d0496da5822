/*
 * Provides a bare FrameLayout used as a page container; it adds no behaviour.
 */
package cn.tormerio.base.views;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * ViewPager 的页面容器
 */
public class AppsPageView extends FrameLayout {

	public AppsPageView(Context context) {
		super(context);
	}
}
