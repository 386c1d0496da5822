/*
 * Caches the views of one shop row so that a recycled row skips the lookups; ShopAdapter fills
 * them from a GroupShopBean.
 */
package cn.tormerio.shell.home_page.layout14;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.tormerio.base.views.AppsRatingView;

/**
 * 搜索
 */
final class ShopViewHolder {
	TextView nameView;
	TextView groupView;
	TextView cardView;
	TextView discountView;
	TextView buyCountView;
	TextView distanceView;
	TextView addressView;
	AppsRatingView ratingView;
	ImageView iconView;
	LinearLayout linearLayout;
	final ShopAdapter adapter;

	ShopViewHolder(ShopAdapter adapter) {
		this.adapter = adapter;
	}
}
