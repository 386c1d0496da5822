/*
 * A horizontally scrolling bar whose single child AppsLayout holds one view per adapter item;
 * callers fill it through getAppsLayout().setAdapter and move it with ScrollTo.
 */
package cn.tormerio.shell.tabs.micromall.layout1.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * 横向滚动的分类栏
 */
public class AppsProductsView extends HorizontalScrollView {
	private final AppsLayout layout;

	public AppsProductsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		layout = new AppsLayout(context);
		addView(layout);
	}

	public AppsLayout getAppsLayout() {
		return layout;
	}

	/** 滚动到横坐标 x（像素） */
	public void ScrollTo(int x) {
		scrollTo(x, 0);
	}

	/** 按适配器依次排开各分类 */
	public static class AppsLayout extends LinearLayout {

		public AppsLayout(Context context) {
			super(context);
		}

		public void setAdapter(BaseAdapter adapter) {
			// Every child is rebuilt on each call, with null as convertView, so no views are
			// reused between calls.
			removeAllViews();
			for (int i = 0; i < adapter.getCount(); i++) {
				addView(adapter.getView(i, null, this));
			}
		}
	}
}
