/*
 * Cart row adapter that keeps a holder in each row's tag. Every bind fills the title, the price to
 * two decimals, the amount and the image, and shows the edit controls only when car is set. Minus,
 * plus and delete share one listener. It computes the new amount and passes it to
 * car.changeAmount, which writes it and reloads.
 */
package cn.tormerio.shell.tabs.micromall.layout1.shoppingcar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.tormerio.base.AppsBaseAdapter;
import cn.tormerio.base.database.entity.ShoppingCart;
import cn.tormerio.base.utilities.ImageLoader;
import cn.tormerio.shell.ningxiameishibaoO2O.R;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 购物车的商品行；car 不为空时（购物车页）行上可加减数量和删除
 */
public final class CartAdapter extends AppsBaseAdapter<ShoppingCart> {
	/**
	 * The cart page that handles edits; it stays null where rows are only displayed.
	 */
	MicroMallLayout1CarFragment car;

	public CartAdapter(List<ShoppingCart> items, Context context) {
		super(items, context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CartItemHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_tabs_micromall_layout1_car_cell_view, parent, false);
			holder = new CartItemHolder(this);
			holder.titleText = (TextView) convertView.findViewById(R.id.car_title);
			holder.priceText = (TextView) convertView.findViewById(R.id.price);
			holder.amountText = (TextView) convertView.findViewById(R.id.car_amount);
			holder.productImage = (ImageView) convertView.findViewById(R.id.car_image);
			convertView.setTag(holder);
		} else {
			holder = (CartItemHolder) convertView.getTag();
		}
		final ShoppingCart cart = items.get(position);
		holder.titleText.setText(cart.getTitle());
		holder.priceText.setText(context.getString(R.string.micro_price, new DecimalFormat("0.00").format(cart.getPrice())));
		holder.amountText.setText(context.getString(R.string.micro_car_amount, cart.getAmount()));
		holder.productImage.setImageDrawable(null);
		ImageLoader.imageload(context, holder.productImage, cart.getImageUrl());
		convertView.findViewById(R.id.car_edit).setVisibility(car == null ? View.GONE : View.VISIBLE);
		// A new listener is created on each bind and captures this row's cart, so a recycled row
		// never edits the item it showed before.
		View.OnClickListener edit = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 减到 1 为止，删除时数量为 0
				int amount = v.getId() == R.id.car_plus ? cart.getAmount() + 1 : Math.max(1, cart.getAmount() - 1);
				// For example, at amount 1, minus gives max(1, 0) = 1 and plus gives 2. Delete
				// passes 0, so changeAmount removes the row.
				car.changeAmount(cart, v.getId() == R.id.car_delete ? 0 : amount);
			}
		};
		convertView.findViewById(R.id.car_minus).setOnClickListener(edit);
		convertView.findViewById(R.id.car_plus).setOnClickListener(edit);
		convertView.findViewById(R.id.car_delete).setOnClickListener(edit);
		return convertView;
	}
}
