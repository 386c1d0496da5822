/*
 * Connects Alipay callbacks to the order pay page: a successful payment goes to
 * OrderSuccessDialogListener.showPaySuccess, and a failure shows the pay-failed message on the
 * same fragment.
 */
package cn.tormerio.base.orderpay;

import cn.tormerio.shell.base.alipay.AlipayClient;
import cn.tormerio.shell.base.alipay.AlipayClientListener;
import cn.tormerio.shell.ningxiameishibaoO2O.R;

/**
 * 支付宝支付结果：成功提示后退出支付页，失败提示后留在支付页（订单仍为未付款）
 */
final class AlipayResultListener implements AlipayClientListener {
	final OrderPayFragment orderPayFragment;

	AlipayResultListener(OrderPayFragment orderPayFragment) {
		this.orderPayFragment = orderPayFragment;
	}

	@Override
	public void alipayClientDidPay(AlipayClient client, String result) {
		OrderSuccessDialogListener.showPaySuccess(orderPayFragment);
	}

	@Override
	public void alipayClientDidFail(AlipayClient client, String memo) {
		orderPayFragment.showMessageDialog(orderPayFragment.activity.getString(R.string.oto_pay_fail));
	}
}
