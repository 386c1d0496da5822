/*
 * Builds a floating menu anchored at the bottom-right corner. init creates up to four text
 * buttons, hidden at first and placed on an arc or in a column, plus the menu icon above them in
 * z-order. Every click goes through onClick, which toggles the open flag for the menu icon, closes
 * the menu for anything else, and forwards non-menu clicks to the listener given to
 * setButtonsOnClickListener. init must run before clicks, since the button list and fade duration
 * come from it.
 */
package cn.tormerio.shell.tabs.micromall.layout1.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.tormerio.base.utilities.DisplayUtils;
import cn.tormerio.shell.ningxiameishibaoO2O.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 悬浮菜单：点右下角的菜单按钮展开或收起会员、订单、购物车、商品四个按钮，点其中一个先收起再交给监听
 */
public class composerLayout extends RelativeLayout implements View.OnClickListener {
	/** 按钮沿四分之一圆弧展开 */
	public static final int DEFAULT_POSITION = 0;
	/** 按钮在菜单按钮上方排成一列 */
	public static final int ALIGN_MODE = 1;
	/**
	 * IDS and WORDS are indexed in step with the images passed to init, and the loop stops at the
	 * shorter of images and IDS.
	 */
	private static final int[] IDS = { R.id.micromall_member, R.id.micromall_order, R.id.micromall_shoping_car,
			R.id.micromall_products };
	private static final int[] WORDS = { R.string.micro_member, R.string.micro_order, R.string.micro_car,
			R.string.micromall_products };
	private final List<View> buttons = new ArrayList<View>();
	private View.OnClickListener listener;
	private int duration;
	/**
	 * True while the buttons are shown; only a menu-icon click made while closed sets it.
	 */
	private boolean open;

	public composerLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * @param images 四个按钮的背景，依次为会员、订单、购物车、商品
	 * @param mode DEFAULT_POSITION 或 ALIGN_MODE
	 * @param radius 展开的距离（像素）
	 * @param duration 展开动画的时长（毫秒）
	 */
	public void init(int[] images, int menuBackground, int menuIcon, int mode, int radius, int duration) {
		this.duration = duration;
		int size = DisplayUtils.dip2px(getContext(), 52);
		int margin = DisplayUtils.dip2px(getContext(), 12);
		for (int i = 0; i < images.length && i < IDS.length; i++) {
			TextView button = new TextView(getContext());
			button.setId(IDS[i]);
			button.setText(WORDS[i]);
			button.setTextSize(11);
			button.setTextColor(Color.WHITE);
			button.setGravity(Gravity.CENTER);
			button.setBackgroundResource(images[i]);
			button.setVisibility(View.GONE);
			button.setOnClickListener(this);
			// 圆弧从正上方转到正左方
			double angle = Math.PI / 2 * i / Math.max(1, images.length - 1);
			LayoutParams params = new LayoutParams(size, size);
			params.addRule(ALIGN_PARENT_RIGHT);
			params.addRule(ALIGN_PARENT_BOTTOM);
			// Positions are margins from the corner: angle 0 gives rightMargin = margin and
			// bottomMargin = margin + radius (straight up), 90 degrees the reverse; in ALIGN_MODE
			// button i sits i + 1 steps of size + margin/2 above the corner.
			params.rightMargin = margin + (mode == ALIGN_MODE ? 0 : (int) (radius * Math.sin(angle)));
			params.bottomMargin = margin + (mode == ALIGN_MODE ? (i + 1) * (size + margin / 2) : (int) (radius * Math.cos(angle)));
			addView(button, params);
			buttons.add(button);
		}
		ImageView menu = new ImageView(getContext());
		menu.setId(R.id.micromall_menu);
		menu.setBackgroundResource(menuBackground);
		menu.setImageResource(menuIcon);
		menu.setOnClickListener(this);
		LayoutParams params = new LayoutParams(size, size);
		params.addRule(ALIGN_PARENT_RIGHT);
		params.addRule(ALIGN_PARENT_BOTTOM);
		params.rightMargin = margin;
		params.bottomMargin = margin;
		addView(menu, params);
	}

	public void setButtonsOnClickListener(View.OnClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		// A menu-icon click flips the state; a click on any other button forces it closed.
		open = v.getId() == R.id.micromall_menu && !open;
		for (View button : buttons) {
			button.setVisibility(open ? View.VISIBLE : View.GONE);
			// Only opening fades the buttons in; closing hides them at once.
			if (open) {
				AlphaAnimation show = new AlphaAnimation(0, 1);
				show.setDuration(duration);
				button.startAnimation(show);
			}
		}
		if (v.getId() != R.id.micromall_menu && listener != null) {
			listener.onClick(v);
		}
	}
}
