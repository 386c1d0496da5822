/*
 * Forwards a click on the navigation button to the map fragment's NaviButton method.
 */
package cn.tormerio.base.product_level3;

import android.view.View;

/**
 * 导航点击事件
 */
final class MapNaviClickListener implements View.OnClickListener {
	final Product_Level3Layout1ShopMapFragment mapFragment;

	MapNaviClickListener(Product_Level3Layout1ShopMapFragment fragment) {
		this.mapFragment = fragment;
	}

	@Override
	public final void onClick(View view) {
		mapFragment.NaviButton();
	}
}
