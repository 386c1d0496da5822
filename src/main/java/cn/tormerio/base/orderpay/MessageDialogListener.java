/*
 * Closes a notice dialog and does nothing else: of the four callbacks only the single-button one
 * acts, cancelling the dialog passed in, so the current screen stays as it is.
 */
package cn.tormerio.base.orderpay;

import cn.tormerio.base.views.AppsDialogView;
import cn.tormerio.base.views.ConfirmDialogListener;

/**
 * 错误信息或商品已下架的提示框：确定后关闭，留在支付页
 */
final class MessageDialogListener implements ConfirmDialogListener {
	final OrderPayFragment orderPayFragment;
	private final AppsDialogView dialog;

	MessageDialogListener(OrderPayFragment orderPayFragment, AppsDialogView dialog) {
		this.orderPayFragment = orderPayFragment;
		this.dialog = dialog;
	}

	@Override
	public void callBack() {
	}

	@Override
	public void DialogLeftBTOnClick() {
	}

	@Override
	public void DialogRigtBTOnClick() {
	}

	@Override
	public void DialogOneButton() {
		dialog.cancel();
	}
}
