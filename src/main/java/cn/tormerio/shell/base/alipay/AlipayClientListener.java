package cn.tormerio.shell.base.alipay;

/**
 * 支付宝支付结果（主线程回调）
 */
public interface AlipayClientListener {
	// 支付成功，result 为支付宝返回的结果
	void alipayClientDidPay(AlipayClient client, String result);

	// 未支付（取消、失败、缺少商户信息），memo 为原因
	void alipayClientDidFail(AlipayClient client, String memo);
}
