/*
 * Adapts ConfirmDialogListener for a one-button AppsDialogView: DialogOneButton cancels the dialog
 * through DialgCancel, while the left, right and callBack hooks do nothing. It also holds a
 * CardNoLayout1FragmentCodePre owner.
 */
package cn.tormerio.shell.tabs.cardno.layout1.integration;

import cn.tormerio.base.views.AppsDialogView;
import cn.tormerio.base.views.ConfirmDialogListener;

final class DialogCancelCallback implements ConfirmDialogListener {
	final CardNoLayout1FragmentCodePre owner;

	private final AppsDialogView dialog;

	DialogCancelCallback(CardNoLayout1FragmentCodePre owner, AppsDialogView dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}

	@Override
	public void DialogLeftBTOnClick() {
	}

	@Override
	public void callBack() {
	}

	@Override
	public void DialogOneButton() {
		dialog.DialgCancel();
	}

	@Override
	public void DialogRigtBTOnClick() {
	}
}
