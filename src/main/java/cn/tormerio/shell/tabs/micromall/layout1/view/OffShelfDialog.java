/*
 * Builds the off-shelf notice: the constructor sets up the dialog and labels its submit button,
 * and SetOffShelfList writes the micro_off_shelf text followed by one cart title per line.
 */
package cn.tormerio.shell.tabs.micromall.layout1.view;

import android.content.Context;

import cn.tormerio.base.database.entity.ShoppingCart;
import cn.tormerio.base.views.AppsDialogView;
import cn.tormerio.shell.ningxiameishibaoO2O.R;

import java.util.List;

/**
 * 商品已下架提示框（购物车与订单支付页）：列出下架的商品名称，一个确定按钮
 */
public class OffShelfDialog extends AppsDialogView {

	public OffShelfDialog(Context context) {
		super(context, 1);
		setDialogSumitButText(R.string.sure);
	}

	public void SetOffShelfList(List<ShoppingCart> carts) {
		StringBuilder message = new StringBuilder(getContext().getString(R.string.micro_off_shelf));
		// An empty list leaves only the heading text.
		for (ShoppingCart cart : carts) {
			message.append('\n').append(cart.getTitle());
		}
		setDialogMessage(message.toString());
	}
}
