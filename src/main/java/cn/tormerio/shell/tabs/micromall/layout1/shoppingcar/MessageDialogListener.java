/*
 * Listener that reacts only to the single button, closing the dialog it was built with. The
 * two-button and callback hooks do nothing.
 */
package cn.tormerio.shell.tabs.micromall.layout1.shoppingcar;

import cn.tormerio.base.views.AppsDialogView;
import cn.tormerio.base.views.ConfirmDialogListener;

// 单按钮提示框：确定即关闭
final class MessageDialogListener implements ConfirmDialogListener {
	final ShoppingCartOrderFragment owner;
	private final AppsDialogView dialog;

	MessageDialogListener(ShoppingCartOrderFragment owner, AppsDialogView dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}

	@Override
	public void DialogOneButton() {
		dialog.DialgCancel();
	}

	@Override
	public void DialogLeftBTOnClick() {
	}

	@Override
	public void DialogRigtBTOnClick() {
	}

	@Override
	public void callBack() {
	}
}
