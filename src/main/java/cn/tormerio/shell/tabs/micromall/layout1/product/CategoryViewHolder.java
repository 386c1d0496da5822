/*
 * Holds the category-name TextView of one drop-down cell, stored as the cell's tag.
 */
package cn.tormerio.shell.tabs.micromall.layout1.product;

import android.widget.TextView;

final class CategoryViewHolder {
	/** 分类名称 */
	TextView titleView;
	final CategoryAdapter owner;

	CategoryViewHolder(CategoryAdapter owner) {
		this.owner = owner;
	}
}
