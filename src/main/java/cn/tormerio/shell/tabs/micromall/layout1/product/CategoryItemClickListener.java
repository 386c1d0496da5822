/*
 * Handles a pick in the drop-down category list: it closes the list, moves the highlight, scrolls
 * the category bar to the pick and reloads that category's products from page 1.
 */
package cn.tormerio.shell.tabs.micromall.layout1.product;

import android.view.View;
import android.widget.AdapterView;

import cn.tormerio.base.views.PullLoadListener;
import cn.tormerio.shell.ningxiameishibaoO2O.R;

final class CategoryItemClickListener implements PullLoadListener {
	final MicroMallProductsFragment fragment;

	CategoryItemClickListener(MicroMallProductsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		fragment.categoryButton.setBackgroundResource(R.drawable.sc_catalog_default);
		fragment.categoryListView.setVisibility(android.view.View.GONE);
		fragment.selectedIndex = position;
		// The old highlight is cleared first because setSelectStatus replaces the stored cell.
		fragment.setSelectToDefaultStatus();
		fragment.setSelectStatus(fragment.selectedIndex);
		int scrollItemIndex = fragment.categoryBarAdapter.scrollPositions.get(fragment.selectedIndex).intValue();
		fragment.productsView.ScrollTo(scrollItemIndex);
		// categoryCode is set before onRefresh, which sends it with the page-1 request.
		fragment.categoryCode = fragment.categories.get(fragment.selectedIndex).getCode();
		fragment.onRefresh();
	}
}
