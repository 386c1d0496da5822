/*
 * Draws a centred row of page-indicator dots. setPageSize rebuilds one plain View per page and
 * marks page 0, and setCurrentPage repaints every dot as a white or grey oval.
 */
package cn.tormerio.base.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 翻页指示点：当前页为白色，其他页为灰色
 */
public class AppsPageControl extends LinearLayout {

	public AppsPageControl(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.CENTER);
	}

	public void setPageSize(int size) {
		removeAllViews();
		// Converts 8dp to pixels: at density 2 each dot is 16 px wide, with an 8 px margin on each
		// side.
		int dot = (int) (8 * getResources().getDisplayMetrics().density);
		for (int i = 0; i < size; i++) {
			View view = new View(getContext());
			LayoutParams params = new LayoutParams(dot, dot);
			params.setMargins(dot / 2, 0, dot / 2, 0);
			addView(view, params);
		}
		setCurrentPage(0);
	}

	public void setCurrentPage(int page) {
		// A page outside 0..count-1 leaves every dot grey; each dot gets its own new drawable on
		// every call.
		for (int i = 0; i < getChildCount(); i++) {
			GradientDrawable shape = new GradientDrawable();
			shape.setShape(GradientDrawable.OVAL);
			shape.setColor(i == page ? Color.WHITE : Color.GRAY);
			getChildAt(i).setBackgroundDrawable(shape);
		}
	}
}
