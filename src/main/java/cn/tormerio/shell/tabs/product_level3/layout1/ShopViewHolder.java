/*
 * Keeps the name, distance and group-buy container views of one shop row, set after construction,
 * next to the GroupShopAdapter fixed at construction.
 */
package cn.tormerio.shell.tabs.product_level3.layout1;

import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 商家行的视图（商家名、距离、团购列表）
 */
final class ShopViewHolder {
	final GroupShopAdapter adapter;
	TextView shopName;
	TextView distance;
	LinearLayout productContainer;

	ShopViewHolder(GroupShopAdapter adapter) {
		this.adapter = adapter;
	}
}
