/*
 * Lays out every adapter item side by side in a single LinearLayout inside a scroll view with no
 * scrollbar. Each setAdapter call rebuilds that row from scratch, and ScrollTo moves relative to
 * the current offset.
 */
package cn.tormerio.base.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * 横向滚动的选择栏：依次排列 adapter 的各项
 */
public class AppsChooseView extends HorizontalScrollView {
	private final LinearLayout row;

	public AppsChooseView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		row = new LinearLayout(context);
		addView(row);
	}

	public void setAdapter(BaseAdapter adapter) {
		row.removeAllViews();
		for (int i = 0; i < adapter.getCount(); i++) {
			// convertView is null, so each position's view comes straight from the adapter.
			View item = adapter.getView(i, null, row);
			// 重建视图时，adapter 的各项先从原来的分类栏取下
			if (item.getParent() != null) {
				((ViewGroup) item.getParent()).removeView(item);
			}
			row.addView(item);
		}
	}

	/** 横向滚动 dx 像素（负数向左） */
	public void ScrollTo(int dx) {
		smoothScrollBy(dx, 0);
	}
}
