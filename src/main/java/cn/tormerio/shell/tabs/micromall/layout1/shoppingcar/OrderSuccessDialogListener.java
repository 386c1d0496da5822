/*
 * Handles the single-button order success dialog: pressing the button closes the dialog and pops
 * the owner's navigation stack, and callBack pops the stack as well.
 */
package cn.tormerio.shell.tabs.micromall.layout1.shoppingcar;

import cn.tormerio.base.views.AppsDialogView;
import cn.tormerio.base.views.ConfirmDialogListener;

// 货到付款下单成功：关闭提示框后回到（已清空的）购物车
final class OrderSuccessDialogListener implements ConfirmDialogListener {
	final ShoppingCartOrderFragment owner;
	private final AppsDialogView dialog;

	OrderSuccessDialogListener(ShoppingCartOrderFragment owner, AppsDialogView dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}

	@Override
	public void DialogOneButton() {
		dialog.DialgCancel();
		owner.navigationFragment.pop();
	}

	@Override
	public void DialogLeftBTOnClick() {
	}

	@Override
	public void DialogRigtBTOnClick() {
	}

	@Override
	public void callBack() {
		// Unlike DialogOneButton, this pops without calling DialgCancel on the dialog.
		owner.navigationFragment.pop();
	}
}
