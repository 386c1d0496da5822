/*
 * Shows the payment-success dialog and handles its single button. showPaySuccess builds the dialog
 * and attaches a listener holding both the fragment and that dialog. The button then closes the
 * dialog, broadcasts that the order changed, and pops the fragment's navigation stack.
 */
package cn.tormerio.base.orderpay;

import android.content.Intent;

import cn.tormerio.base.views.AppsDialogView;
import cn.tormerio.base.views.ConfirmDialogListener;
import cn.tormerio.shell.ningxiameishibaoO2O.R;

/**
 * 下单、支付成功提示框：确定后通知订单列表刷新，并退出支付页（从会员订单进入时退一层，否则连同下单页退两层）
 */
final class OrderSuccessDialogListener implements ConfirmDialogListener {
	final OrderPayFragment orderPayFragment;
	private final AppsDialogView dialog;

	OrderSuccessDialogListener(OrderPayFragment orderPayFragment, AppsDialogView dialog) {
		this.orderPayFragment = orderPayFragment;
		this.dialog = dialog;
	}

	/** 在线支付（支付宝、微信）成功后的提示 */
	static void showPaySuccess(OrderPayFragment orderPayFragment) {
		AppsDialogView appsDialog = new AppsDialogView(orderPayFragment.activity, 1);
		appsDialog.show();
		appsDialog.setDialogMessage(R.string.oto_pay_succes);
		appsDialog.setDialogSumitButText(R.string.sure);
		appsDialog.setDialogBtClickinterfaceListen(new OrderSuccessDialogListener(orderPayFragment, appsDialog));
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
		Intent intent = new Intent();
		intent.setAction("Product_OrderPayFragment");
		orderPayFragment.activity.sendBroadcast(intent);
		// The fragment's from value decides the depth: "member" in any letter case pops one
		// screen, and any other value pops two.
		if (orderPayFragment.from.equalsIgnoreCase("member")) {
			orderPayFragment.navigationFragment.pop(1);
		} else {
			orderPayFragment.navigationFragment.pop(2);
		}
	}
}
