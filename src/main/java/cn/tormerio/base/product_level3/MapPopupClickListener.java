/*
 * Receives taps on a Baidu map popup for the shop map fragment; onClickedPopup takes no action for
 * the tapped index.
 */
package cn.tormerio.base.product_level3;

import com.baidu.mapapi.map.PopupClickListener;

/**
 * 点击泡泡
 */
final class MapPopupClickListener implements PopupClickListener {
	final Product_Level3Layout1ShopMapFragment mapFragment;

	MapPopupClickListener(Product_Level3Layout1ShopMapFragment fragment) {
		this.mapFragment = fragment;
	}

	@Override
	public final void onClickedPopup(int index) {
	}
}
