/*
 * Pays an order through the Alipay SDK. payOrder builds a quoted key=value order string from the
 * project's merchant details and the order map, signs it with the merchant RSA key, and runs
 * PayTask on a new thread. The SDK's result text is parsed for resultStatus and memo. finish then
 * posts the outcome to the main looper, so the listener captured when payOrder was called runs on
 * the UI thread. One shared instance keeps whichever activity defaultClient was given last.
 */
package cn.tormerio.shell.base.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;

import cn.tormerio.base.vo.AppsPasswordInfo;

import com.alipay.sdk.app.PayTask;

import java.net.URLEncoder;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 支付宝客户端：用项目的商户信息（AppsPasswordInfo）拼接订单、RSA 签名，交支付宝 SDK 支付，结果回到主线程
 */
public class AlipayClient {
	private static AlipayClient defaultClient;
	private static final Pattern RESULT_STATUS = Pattern.compile("resultStatus=\\{(\\d*)\\}");
	private static final Pattern MEMO = Pattern.compile("memo=\\{([^}]*)\\}");
	/**
	 * Bound to the main looper, so posts from the payment thread reach the listener on the UI
	 * thread.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	private Activity activity;
	private AlipayClientListener listener;

	/**
	 * Returns the shared client and replaces its activity on every call. Merchant info and PayTask
	 * therefore use the activity from the most recent caller.
	 */
	public static synchronized AlipayClient defaultClient(Activity activity) {
		if (defaultClient == null) {
			defaultClient = new AlipayClient();
		}
		defaultClient.activity = activity;
		return defaultClient;
	}

	public void setAlipayClientListener(AlipayClientListener listener) {
		this.listener = listener;
	}

	/**
	 * 支付订单：orderNo、orderTitle、orderDesc、orderPrice、notifyURL
	 */
	public void payOrder(Map<String, String> order) {
		// Captured now, so a listener set after this call does not receive this payment's result.
		final AlipayClientListener payListener = listener;
		AppsPasswordInfo business = AppsPasswordInfo.getInstance(activity);
		// Each value is wrapped in double quotes and pairs are joined with &. The signature covers
		// exactly this text, and the same text is then sent with the sign appended, so both must
		// stay identical.
		final String orderInfo = "partner=\"" + business.getPartner() + "\"&seller_id=\"" + business.getSeller()
				+ "\"&out_trade_no=\"" + order.get("orderNo") + "\"&subject=\"" + order.get("orderTitle")
				+ "\"&body=\"" + order.get("orderDesc") + "\"&total_fee=\"" + order.get("orderPrice")
				+ "\"&notify_url=\"" + order.get("notifyURL")
				+ "\"&service=\"mobile.securitypay.pay\"&payment_type=\"1\"&_input_charset=\"utf-8\"&it_b_pay=\"30m\"";
		// A null signature means the key was empty or unusable. The failure still goes through
		// finish, so the listener hears about it on the main thread.
		final String sign = sign(orderInfo, business.getPrivate_key());
		if (sign == null) {
			finish(payListener, false, "商户信息不全，无法支付");
			return;
		}
		// 支付宝 SDK 的支付须在后台线程调用
		new Thread(new Runnable() {
			@Override
			public void run() {
				String result = new PayTask(activity).pay(orderInfo + "&sign=\"" + sign + "\"&sign_type=\"RSA\"");
				// A null result is matched as empty text, so both finds fail and the payment
				// counts as failed.
				Matcher status = RESULT_STATUS.matcher(result == null ? "" : result);
				Matcher memo = MEMO.matcher(result == null ? "" : result);
				// Only resultStatus 9000 counts as paid. For example,
				// "resultStatus={4000};memo={x}" captures 4000 and takes the failure path with
				// memo x.
				boolean paid = status.find() && "9000".equals(status.group(1));
				// On failure, the memo text is passed when the result has one; otherwise the raw
				// result is passed, which may be null.
				finish(payListener, paid, paid ? result : memo.find() ? memo.group(1) : result);
			}
		}).start();
	}

	/**
	 * Runs on the handler's main looper whatever thread calls it. A null listener silently drops
	 * the result.
	 */
	private void finish(final AlipayClientListener payListener, final boolean paid, final String message) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (payListener == null) {
					return;
				}
				if (paid) {
					payListener.alipayClientDidPay(AlipayClient.this, message);
				} else {
					payListener.alipayClientDidFail(AlipayClient.this, message);
				}
			}
		});
	}

	/** 商户私钥（PKCS8，Base64）SHA1WithRSA 签名，URL 编码；没有或无效的私钥返回 null */
	private static String sign(String content, String privateKey) {
		// A null or empty key returns null before any key parsing.
		if (TextUtils.isEmpty(privateKey)) {
			return null;
		}
		try {
			// Expects Base64 of a PKCS8 key. Bad Base64 or a non-RSA key throws, and the catch
			// turns that into null.
			PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(Base64.decode(privateKey, Base64.DEFAULT));
			Signature signature = Signature.getInstance("SHA1WithRSA");
			signature.initSign(KeyFactory.getInstance("RSA").generatePrivate(keySpec));
			signature.update(content.getBytes("UTF-8"));
			// The signature bytes are Base64-encoded without line breaks and then URL-encoded,
			// because they go inside the quoted sign value of the order string.
			return URLEncoder.encode(Base64.encodeToString(signature.sign(), Base64.NO_WRAP), "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
