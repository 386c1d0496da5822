/*
 * Turns the payment gateway's answer into a WeChat pay request and sends it through the fragment's
 * wxApi; any failure on the way ends in the fragment's pay-failed message dialog.
 */
package cn.tormerio.base.orderpay;

import android.text.TextUtils;

import cn.tormerio.base.utilities.AppUtils;
import cn.tormerio.base.utilities.HttpRequest;
import cn.tormerio.base.utilities.HttpRequestListener;
import cn.tormerio.shell.ningxiameishibaoO2O.R;

import com.tencent.mm.sdk.modelpay.PayReq;

import org.json.JSONObject;

/**
 * 支付网关返回的微信预支付参数：交给微信发起支付，结果由 WXPAY_CALLBACK_ACTION 广播回来
 */
final class WxPayRequestListener implements HttpRequestListener {
	final OrderPayFragment orderPayFragment;

	WxPayRequestListener(OrderPayFragment orderPayFragment) {
		this.orderPayFragment = orderPayFragment;
	}

	@Override
	public void httpRequestDidFail(HttpRequest request, String url) {
		fail();
	}

	@Override
	public void httpRequestDidFinish(HttpRequest request, String url, String response) {
		JSONObject json = TextUtils.isEmpty(response) ? null : AppUtils.subStringToJSONObject(response);
		// An empty response, text that AppUtils cannot parse, or a missing prepayid all count as
		// failure, so no request is built from partial data.
		if (json == null || TextUtils.isEmpty(json.optString("prepayid"))) {
			fail();
			return;
		}
		PayReq req = new PayReq();
		req.appId = json.optString("appid");
		req.partnerId = json.optString("partnerid");
		req.prepayId = json.optString("prepayid");
		req.packageValue = json.optString("package");
		req.nonceStr = json.optString("noncestr");
		req.timeStamp = json.optString("timestamp");
		req.sign = json.optString("sign");
		// The app id comes from the response and is registered just before sending; a false return
		// from sendReq is treated like a failed request.
		orderPayFragment.wxApi.registerApp(req.appId);
		if (!orderPayFragment.wxApi.sendReq(req)) {
			fail();
		}
	}

	private void fail() {
		orderPayFragment.showMessageDialog(orderPayFragment.activity.getString(R.string.oto_pay_fail));
	}
}
