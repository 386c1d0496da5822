/*
 * Answers the two-button order-total dialog: the left button cancels the dialog and then asks the
 * fragment to submit the order, while the right button and the single-button callback only cancel
 * it.
 */
package cn.tormerio.base.orderpay;

import cn.tormerio.base.views.AppsDialogView;
import cn.tormerio.base.views.ConfirmDialogListener;

/**
 * 订单总额确认框：左键提交订单，右键取消
 */
final class OrderConfirmDialogListener implements ConfirmDialogListener {
	final OrderPayFragment orderPayFragment;
	private final AppsDialogView dialog;

	OrderConfirmDialogListener(OrderPayFragment orderPayFragment, AppsDialogView dialog) {
		this.orderPayFragment = orderPayFragment;
		this.dialog = dialog;
	}

	@Override
	public void callBack() {
	}

	@Override
	public void DialogLeftBTOnClick() {
		dialog.cancel();
		orderPayFragment.submitOrder();
	}

	@Override
	public void DialogRigtBTOnClick() {
		dialog.cancel();
	}

	@Override
	public void DialogOneButton() {
		dialog.cancel();
	}
}
