/*
 * Caches the child views of one search-result row so a recycled row can be refilled without
 * searching its layout again.
 */
package cn.tormerio.base.product_level3;

import android.widget.ImageView;
import android.widget.TextView;

import cn.tormerio.base.views.AppsRatingView;

final class GroupShopSearchViewHolder {
	final GroupShopSearchAdapter adapter;
	TextView address;
	TextView buyCount;
	TextView cardTag;
	// 折扣
	TextView discount;
	// 线下距离
	TextView distance;
	// 是否有团购标识
	TextView groupTag;
	ImageView icon;
	// 星级
	AppsRatingView rating;
	// 店名
	TextView shopName;

	GroupShopSearchViewHolder(GroupShopSearchAdapter adapter) {
		this.adapter = adapter;
	}
}
