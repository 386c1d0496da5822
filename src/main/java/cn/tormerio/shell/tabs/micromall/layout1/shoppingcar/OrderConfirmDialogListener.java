/*
 * Handles the two-button order confirmation dialog: the left button closes the dialog and hands
 * the total, code, address, phone and name captured at construction to the owning fragment's
 * submitOrder, while the right button only closes it.
 */
package cn.tormerio.shell.tabs.micromall.layout1.shoppingcar;

import cn.tormerio.base.views.AppsDialogView;
import cn.tormerio.base.views.ConfirmDialogListener;

// 确认订单：左按钮提交订单，右按钮取消
final class OrderConfirmDialogListener implements ConfirmDialogListener {
	final ShoppingCartOrderFragment owner;
	private final AppsDialogView dialog;
	private final double totalMoney;
	private final String code, address, phone, name;

	OrderConfirmDialogListener(ShoppingCartOrderFragment owner, AppsDialogView dialog, double totalMoney,
			String code, String address, String phone, String name) {
		this.owner = owner;
		this.dialog = dialog;
		this.totalMoney = totalMoney;
		this.code = code;
		this.address = address;
		this.phone = phone;
		this.name = name;
	}

	@Override
	public void DialogLeftBTOnClick() {
		dialog.DialgCancel();
		// The dialog is cancelled before submitOrder runs, so it is already gone whatever the
		// submission then does.
		owner.submitOrder(totalMoney, code, address, phone, name);
	}

	@Override
	public void DialogRigtBTOnClick() {
		dialog.DialgCancel();
	}

	@Override
	public void DialogOneButton() {
	}

	@Override
	public void callBack() {
	}
}
