/*
 * Receives the WeChat payment result, rebroadcasts its errCode under the WXPAY_CALLBACK_ACTION
 * action, then closes.
 */
package cn.tormerio.shell.ningxiameishibaoO2O.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信支付结果页：微信支付后回到本页，把结果（errCode）以 WXPAY_CALLBACK_ACTION 广播给订单支付页
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// handleIntent returns false when the SDK cannot handle the intent, and the activity then
		// closes at once; otherwise the SDK calls onReq or onResp.
		if (!WXAPIFactory.createWXAPI(this, null).handleIntent(getIntent(), this)) {
			finish();
		}
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		// Every response, whether success or failure, is broadcast; receivers tell them apart by
		// errCode.
		Intent intent = new Intent("WXPAY_CALLBACK_ACTION");
		intent.putExtra("errCode", resp.errCode);
		sendBroadcast(intent);
		// Closes right after broadcasting, leaving no page behind.
		finish();
	}
}
