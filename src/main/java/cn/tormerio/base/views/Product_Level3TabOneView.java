/*
 * Shows a vertical list of text rows for a single-choice filter. setDatas rebuilds one row per
 * label and reapplies the last selection, and a tap highlights that row and reports its index and
 * text with true. The static row helper, also used by Product_Level3TabTwoView, builds a padded,
 * clickable TextView whose tag holds its position.
 */
package cn.tormerio.base.views;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.tormerio.base.utilities.DisplayUtils;

/**
 * 单列筛选视图（距离、排序等），选中项高亮
 */
public class Product_Level3TabOneView extends LinearLayout implements View.OnClickListener {
	private RadioSelectListener listener;
	private int selected = 0;

	public Product_Level3TabOneView(Context context) {
		super(context);
		setOrientation(VERTICAL);
		setBackgroundColor(Color.WHITE);
	}

	public void setDatas(String[] labels) {
		removeAllViews();
		for (int i = 0; i < labels.length; i++) {
			addView(row(this, labels[i], i, this));
		}
		setNotifiChange(selected);
	}

	public void setOnSelectListener(RadioSelectListener listener) {
		this.listener = listener;
	}

	/** 高亮第 position 项 */
	public void setNotifiChange(int position) {
		// A position outside the rows highlights nothing but is still remembered for the next
		// setDatas.
		selected = position;
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).setBackgroundColor(i == position ? 0xFFD6E6F5 : Color.WHITE);
		}
	}

	@Override
	public void onClick(View v) {
		// The tag set in row is the Integer index, so this cast matches.
		int position = (Integer) v.getTag();
		setNotifiChange(position);
		if (listener != null) {
			listener.getValue(position, ((TextView) v).getText().toString(), true);
		}
	}

	/** 一行可点的文字，tag 为位置 */
	static TextView row(View parent, String text, int position, View.OnClickListener listener) {
		TextView row = new TextView(parent.getContext());
		int padding = DisplayUtils.dip2px(parent.getContext(), 12);
		row.setPadding(padding, padding, padding, padding);
		row.setText(text);
		row.setTextColor(0xFF333333);
		row.setTag(position);
		row.setOnClickListener(listener);
		return row;
	}
}
