/*
 * Shows a two-column category picker. The left column lists top-level names, and the right column
 * lists the sub-names of whichever top item was last tapped. Tapping a top item only changes
 * shownTop. The selection changes only when a sub item is tapped, which then reports it to the
 * CategorySelectListener with true. setDatas and setNotifiChange rebuild both columns from the
 * current data.
 */
package cn.tormerio.base.views;

import android.content.Context;
import android.graphics.Color;
import android.util.SparseArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.LinkedList;

/**
 * 大类-小类两列筛选视图：点左列大类显示其小类，点右列小类选定
 */
public class Product_Level3TabTwoView extends LinearLayout {
	private final LinearLayout topColumn;
	private final LinearLayout subColumn;
	private ArrayList<String> topNames = new ArrayList<String>();
	/**
	 * Keyed by top index; a top index with no entry gets an empty right column.
	 */
	private SparseArray<LinkedList<String>> subNames = new SparseArray<LinkedList<String>>();
	private CategorySelectListener listener;
	private int selectedTop = 0;
	private int selectedSub = 0;
	/** 右列正在显示的大类 */
	private int shownTop = 0;

	public Product_Level3TabTwoView(Context context) {
		super(context);
		setBackgroundColor(Color.WHITE);
		topColumn = new LinearLayout(context);
		topColumn.setOrientation(VERTICAL);
		topColumn.setBackgroundColor(0xFFF2F2F2);
		subColumn = new LinearLayout(context);
		subColumn.setOrientation(VERTICAL);
		addView(topColumn, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		addView(subColumn, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
	}

	public void setDatas(ArrayList<String> topNames, SparseArray<LinkedList<String>> subNames) {
		this.topNames = topNames;
		this.subNames = subNames;
		setNotifiChange(selectedTop, selectedSub);
	}

	public void setOnSelectListener(CategorySelectListener listener) {
		this.listener = listener;
	}

	/** 选定大类 top 的小类 sub */
	public void setNotifiChange(int top, int sub) {
		selectedTop = top;
		selectedSub = sub;
		topColumn.removeAllViews();
		for (int i = 0; i < topNames.size(); i++) {
			topColumn.addView(Product_Level3TabOneView.row(this, topNames.get(i), i, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showSubs((Integer) v.getTag());
				}
			}));
		}
		showSubs(top);
	}

	/** 当前选定的大类名称，没有数据时为空串 */
	public String getShowText() {
		return selectedTop < topNames.size() ? topNames.get(selectedTop) : "";
	}

	private void showSubs(int top) {
		shownTop = top;
		for (int i = 0; i < topColumn.getChildCount(); i++) {
			topColumn.getChildAt(i).setBackgroundColor(i == top ? Color.WHITE : 0xFFF2F2F2);
		}
		subColumn.removeAllViews();
		LinkedList<String> names = subNames.get(top);
		for (int j = 0; names != null && j < names.size(); j++) {
			TextView row = Product_Level3TabOneView.row(this, names.get(j), j, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Example: with the selection at (2,1), tapping top 0 and then its sub 3 makes
					// the selection (0,3).
					selectedTop = shownTop;
					selectedSub = (Integer) v.getTag();
					showSubs(shownTop);
					if (listener != null) {
						listener.getValue(selectedTop, selectedSub, getShowText(), true);
					}
				}
			});
			// A sub row is highlighted only when the shown top is the selected one.
			row.setBackgroundColor(top == selectedTop && j == selectedSub ? 0xFFD6E6F5 : Color.WHITE);
			subColumn.addView(row);
		}
	}
}
