/*
 * Holds the child views of one shop-list row, looked up once when the row is inflated and reused
 * each time the row is recycled.
 */
package cn.tormerio.base.product_level3;

import android.widget.ImageView;
import android.widget.TextView;

import cn.tormerio.base.views.AppsRatingView;

/**
 * 商家列表ViewHolder
 */
final class GroupShopListViewHolder {
	final GroupShopListAdapter adapter;
	// 店名
	TextView shopName;
	// 是否有团购标识
	TextView groupTag;
	// 是否有会员卡标识
	TextView cardTag;
	// 折扣
	TextView discount;
	// 已经购买的数量
	TextView buyCount;
	// 线下距离
	TextView distance;
	// 地址
	TextView address;
	// 星级
	AppsRatingView rating;
	// 商户图标
	ImageView icon;

	GroupShopListViewHolder(GroupShopListAdapter adapter) {
		this.adapter = adapter;
	}
}
