/*
 * Opens or closes the drop-down category list when the category button is tapped, switching the
 * button between its open and default images.
 */
package cn.tormerio.shell.tabs.micromall.layout1.product;

import android.view.View;

import cn.tormerio.shell.ningxiameishibaoO2O.R;

final class CategoryToggleClickListener implements View.OnClickListener {
	final MicroMallProductsFragment fragment;

	CategoryToggleClickListener(MicroMallProductsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		if (fragment.categoryListView.getVisibility() == android.view.View.VISIBLE) {
			fragment.categoryListView.setVisibility(android.view.View.GONE);
			fragment.categoryButton.setBackgroundResource(R.drawable.sc_catalog_default);
		} else {
			fragment.categoryListView.setVisibility(android.view.View.VISIBLE);
			fragment.categoryButton.setBackgroundResource(R.drawable.sc_catalog_open);
			// On opening, the drop-down adapter is refreshed with the current categories, if there
			// are any.
			if (fragment.categories.size() > 0)
				fragment.categoryAdapter.setCount(fragment.categories);
		}
	}
}
