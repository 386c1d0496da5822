/*
 * Handles the response of the key-info request. A good body is parsed into the shared
 * AppsPasswordInfo, and AppConfig.hasPrivateKey is set true only when a non-empty private key is
 * present afterwards. A failed request or any exception during parsing sets the flag false.
 */
package cn.tormerio.base;

import android.text.TextUtils;

import cn.tormerio.base.config.AppConfig;
import cn.tormerio.base.utilities.AppUtils;
import cn.tormerio.base.utilities.HttpRequest;
import cn.tormerio.base.utilities.HttpRequestListener;
import cn.tormerio.base.vo.AppsPasswordInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析密钥信息的请求回调
 * 
 */
public final class PasswordInfoResponseListener implements HttpRequestListener {
	final AppsFragmentActivity activity;

	public PasswordInfoResponseListener(AppsFragmentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void httpRequestDidFail(HttpRequest httpRequest, String strUrl) {
		AppConfig.hasPrivateKey = false;
	}

	@Override
	public void httpRequestDidFinish(HttpRequest httpRequest, String strUrl,
			String strResponse) {
		// An empty body, or one from which no JSON object can be cut, leaves hasPrivateKey as it
		// was.
		if (!TextUtils.isEmpty(strResponse)) {
			JSONObject response = AppUtils.subStringToJSONObject(strResponse);
			if (response != null) {
				try {
					// Re-serializes the extracted object, so parseJSON reads only that JSON and
					// not the surrounding text.
					AppsPasswordInfo.getInstance(activity).parseJSON(
							response.toString());
					if (!TextUtils.isEmpty(AppsPasswordInfo.getInstance(
							activity).getPrivate_key())) {
						AppConfig.hasPrivateKey = true;
					}
				} catch (JSONException e) {
					AppConfig.hasPrivateKey = false;
					e.printStackTrace();
				} catch (Exception e) {
					AppConfig.hasPrivateKey = false;
					e.printStackTrace();
				}
			}
		}
	}
}
