/*
 * Shows a filter bar: a row of equal-width title buttons above a dimmed drop-down area that holds
 * one filter view at a time. Tapping a button closes whatever is open, moves that button's view
 * into the drop-down and highlights the button. Tapping the same button again, tapping the dimmed
 * area or calling onPressBack closes it. Titles and views match by index, so tabViews must hold a
 * view for every title.
 */
package cn.tormerio.base.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.tormerio.base.utilities.DisplayUtils;

import java.util.ArrayList;

/**
 * 筛选栏：一排按钮，点按钮在下方展开对应的筛选视图，再点或返回时收起
 */
public class Product_Level3TabView extends LinearLayout implements View.OnClickListener {
	private final LinearLayout buttonBar;
	private final FrameLayout dropDown;
	private final ArrayList<TextView> buttons = new ArrayList<TextView>();
	private ArrayList<View> views = new ArrayList<View>();
	private int opened = -1;

	public Product_Level3TabView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		buttonBar = new LinearLayout(context);
		buttonBar.setBackgroundColor(0xFFF2F2F2);
		// 右边距只留给按钮栏（给旁边的按钮让位），展开的视图占满宽度
		buttonBar.setPadding(0, 0, getPaddingRight(), 0);
		setPadding(0, 0, 0, 0);
		addView(buttonBar, LayoutParams.MATCH_PARENT, DisplayUtils.dip2px(context, 44));
		dropDown = new FrameLayout(context);
		// 展开时下方半透明遮住列表，点遮罩收起
		dropDown.setBackgroundColor(0x88000000);
		dropDown.setVisibility(GONE);
		dropDown.setOnClickListener(this);
		addView(dropDown, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
	}

	/** 按钮标题与筛选视图一一对应 */
	public void setValue(ArrayList<String> titles, ArrayList<View> tabViews) {
		// Closing first detaches the old open view before the lists are replaced.
		onPressBack();
		views = tabViews;
		buttons.clear();
		buttonBar.removeAllViews();
		for (int i = 0; i < titles.size(); i++) {
			TextView button = new TextView(getContext());
			button.setText(titles.get(i));
			button.setGravity(Gravity.CENTER);
			button.setTextColor(0xFF333333);
			button.setSingleLine(true);
			button.setTag(i);
			button.setOnClickListener(this);
			buttons.add(button);
			buttonBar.addView(button, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
		}
	}

	public void setTitle(String title, int index) {
		buttons.get(index).setText(title);
	}

	public String getTitle(int index) {
		return buttons.get(index).getText().toString();
	}

	/** 收起展开的筛选视图 */
	public void onPressBack() {
		// The removal is needed because the same view is added again on the next open, and addView
		// rejects a child that still has a parent.
		dropDown.removeAllViews();
		dropDown.setVisibility(GONE);
		opened = -1;
		initButton();
	}

	/** 按钮恢复未选中的样子 */
	public void initButton() {
		for (int i = 0; i < buttons.size(); i++) {
			// Highlights only the button at opened; after onPressBack that is -1, so none is
			// highlighted.
			buttons.get(i).setBackgroundColor(i == opened ? 0xFFD6E6F5 : Color.TRANSPARENT);
		}
	}

	@Override
	public void onClick(View v) {
		// The dropDown check comes first because the mask has no tag to unbox.
		if (v == dropDown || (Integer) v.getTag() == opened) {
			onPressBack();
			return;
		}
		onPressBack();
		opened = (Integer) v.getTag();
		dropDown.addView(views.get(opened), new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));
		dropDown.setVisibility(VISIBLE);
		initButton();
	}
}
