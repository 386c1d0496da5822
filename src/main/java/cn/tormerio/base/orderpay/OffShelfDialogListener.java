package cn.tormerio.base.orderpay;

import cn.tormerio.base.views.ConfirmDialogListener;

/**
 * 商品已下架提示框：确定后关闭
 */
final class OffShelfDialogListener implements ConfirmDialogListener {
	final OrderPayFragment orderPayFragment;
	private final OffShelfDialog dialog;

	OffShelfDialogListener(OrderPayFragment orderPayFragment, OffShelfDialog dialog) {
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
