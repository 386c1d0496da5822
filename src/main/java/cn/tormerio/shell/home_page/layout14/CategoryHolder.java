/*
 * Holds the name view of one category row, kept in the row's tag by CategoryAdapter.
 */
package cn.tormerio.shell.home_page.layout14;

import android.widget.TextView;

final class CategoryHolder {
	
	final CategoryAdapter adapter;
	
	CategoryHolder(CategoryAdapter adapter) {
		this.adapter=adapter;
	}
	
	/**分类名称*/
	TextView itemName;
}
