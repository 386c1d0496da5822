package cn.tormerio.base.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import cn.tormerio.base.utilities.DisplayUtils;

/**
 * 页码圆点：每页一个，当前页的点高亮
 */
public class AppsPageControl extends LinearLayout {
	private int currentPage;

	public AppsPageControl(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.CENTER);
	}

	public void setPageSize(int size) {
		removeAllViews();
		int dot = DisplayUtils.dip2px(getContext(), 8);
		for (int i = 0; i < size; i++) {
			LayoutParams params = new LayoutParams(dot, dot);
			params.setMargins(dot / 2, dot / 2, dot / 2, dot / 2);
			addView(new View(getContext()), params);
		}
		setCurrentPage(currentPage);
	}

	public void setCurrentPage(int page) {
		currentPage = page;
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).setBackgroundColor(i == page ? 0xFFFF8C00 : 0xFFDDDDDD);
		}
	}
}
