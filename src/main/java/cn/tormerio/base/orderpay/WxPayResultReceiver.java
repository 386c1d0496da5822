/*
 * Receives the WeChat pay result broadcast for the payment fragment and shows either the success
 * dialog or the pay-failed message.
 */
package cn.tormerio.base.orderpay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.tormerio.shell.ningxiameishibaoO2O.R;

/**
 * 微信支付结果（WXPayEntryActivity 广播）：errCode 0 为支付成功，其余为未付款
 */
final class WxPayResultReceiver extends BroadcastReceiver {
	final OrderPayFragment orderPayFragment;

	WxPayResultReceiver(OrderPayFragment orderPayFragment) {
		this.orderPayFragment = orderPayFragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// A missing errCode extra defaults to -1, so it is reported as a failure.
		if (intent.getIntExtra("errCode", -1) == 0) {
			OrderSuccessDialogListener.showPaySuccess(orderPayFragment);
		} else {
			orderPayFragment.showMessageDialog(context.getString(R.string.oto_pay_fail));
		}
	}
}
