/*
 * Keeps the image, name, price, original-price and buy-count views of one group-buy row, set after
 * construction, next to the ProductListAdapter fixed at construction.
 */
package cn.tormerio.shell.tabs.product_level3.layout1;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 团购行的视图
 */
final class ViewHolder {
	final ProductListAdapter adapter;
	ImageView imageView;
	TextView nameView;
	TextView priceView;
	TextView originalPriceView;
	TextView buyCountView;

	ViewHolder(ProductListAdapter adapter) {
		this.adapter = adapter;
	}
}
