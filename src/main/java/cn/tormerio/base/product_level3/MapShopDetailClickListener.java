/*
 * Opens the detail page of the shop currently selected on the map fragment when the detail button
 * is clicked.
 */
package cn.tormerio.base.product_level3;

import android.os.Bundle;
import android.view.View;

import cn.tormerio.base.AppsFragmentActivity;

/**
 * 点击详细按钮查看商家详细信息
 */
final class MapShopDetailClickListener implements View.OnClickListener {
	final Product_Level3Layout1ShopMapFragment mapFragment;

	MapShopDetailClickListener(Product_Level3Layout1ShopMapFragment fragment) {
		this.mapFragment = fragment;
	}

	@Override
	public final void onClick(View view) {
		Product_Level3Layout1ShopDetailFragment detailFragment = new Product_Level3Layout1ShopDetailFragment();
		Bundle bundle = new Bundle();
		// Passes the selected shop's id under "Id"; selectedIndex must be a valid position in
		// shops. The new fragment is then pushed onto the activity's root navigation fragment.
		bundle.putString("Id", mapFragment.shops.get(
				mapFragment.selectedIndex).getId());
		detailFragment.setArguments(bundle);
		((AppsFragmentActivity) mapFragment.activity).rootFragment
				.pushNext(detailFragment, true);
	}
}
