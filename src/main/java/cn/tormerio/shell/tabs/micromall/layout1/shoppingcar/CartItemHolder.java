/*
 * Holds the title, price, amount and image views of one cart row, plus a reference to its
 * CartAdapter.
 */
package cn.tormerio.shell.tabs.micromall.layout1.shoppingcar;

import android.widget.ImageView;
import android.widget.TextView;

final class CartItemHolder {
	final CartAdapter adapter;

	public TextView titleText;
	public TextView priceText;
	public TextView amountText;
	public ImageView productImage;

	CartItemHolder(CartAdapter adapter) {
		this.adapter = adapter;
	}
}
