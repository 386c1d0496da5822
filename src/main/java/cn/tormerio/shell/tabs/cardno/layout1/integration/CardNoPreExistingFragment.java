/*
 * Loads the pre-deposit rules each time its view is created: onCreateView posts the request, and
 * httpRequestDidFinish parses the reply into CarMemberRules and renders its pre-money rule HTML in
 * the WebView. Nothing is cached across views, so every return to this view fetches again, while
 * onResume only sets the title.
 */
package cn.tormerio.shell.tabs.cardno.layout1.integration;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import cn.tormerio.base.AppsChildFragment;
import cn.tormerio.base.utilities.AppUtils;
import cn.tormerio.base.utilities.HttpRequest;
import cn.tormerio.base.utilities.HttpRequestListener;
import cn.tormerio.base.utilities.ResourceUtils;
import cn.tormerio.base.views.LoadingCancelListener;
import cn.tormerio.base.views.LoadingDialog;
import cn.tormerio.base.vo.AppsDataInfo;
import cn.tormerio.base.vo.CarMemberRules;
import cn.tormerio.shell.ningxiameishibaoO2O.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 预存规则页面.
 * 获取数据用网络请求，webView设置显示的内容来显示页面<br>
 */
public final class CardNoPreExistingFragment extends AppsChildFragment implements HttpRequestListener, LoadingCancelListener {

	private Context context;

	/** 预存的规则 */
	private CarMemberRules rules;

	private WebView webView;

	/** 加载提示 */
	protected LoadingDialog loadingDialog;

	/**
	 * Created on the first view and reused after that, since the field lives on the fragment
	 * instance.
	 */
	HttpRequest rulesRequest;

	/** 服务器根路径 */
	private String serverUrl;
	
	private String preExistingUrl;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_tabs_cardno_layout1_rules, container, false);
		context = getActivity();
		// Rebuilt with each view, using the activity context just read.
		loadingDialog = new LoadingDialog(context, R.style.LoadingDialog, this);
		serverUrl = AppsDataInfo.getInstance(context).getServer();
		webView = (WebView) view.findViewById(R.id.rules_webview);

		if (rulesRequest == null)
			rulesRequest = new HttpRequest(context);
		Map<String, String> params = new HashMap<String, String>();
		// Only the callback name is sent; this request carries no member or app ID.
		params.put("jsoncallback", "apps123callback");
		preExistingUrl = new StringBuffer().append(serverUrl).append("/Apps123/mctab_getPreExisting.action").toString();
		if (loadingDialog != null) {
			loadingDialog.show(ResourceUtils.getString(context, R.string.str_loading));
		}
		// The reply arrives in httpRequestDidFinish, which dismisses the dialog shown just above.
		rulesRequest.post(this, preExistingUrl, params);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// 设置页面标题
		setTitle(getResources().getString(R.string.car_no_preexisting));
	}

	@Override
	public void onCancelLoadingDialog() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}

	@Override
	public void httpRequestDidFinish(HttpRequest httpRequest, String url, String response) {
		onCancelLoadingDialog();
		// An empty or null reply returns after the dialog is closed, leaving the WebView as it
		// was.
		if (TextUtils.isEmpty(response))
			return;
		if (response != null) {
			try {
				JSONObject json = AppUtils.subStringToJSONObject(response);
				// A JSONException from parsing is caught and logged, so nothing is loaded into the
				// WebView.
				rules = CarMemberRules.createFromJSON(json);
				// 显示数据的网页
				webView.loadDataWithBaseURL(null, rules.getPreMoneyRule(), "text/html", "UTF-8", null);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void httpRequestDidFail(HttpRequest httpRequest, String url) {
		// Failure only closes the dialog; nothing retries until the view is created again.
		onCancelLoadingDialog();
	}
}
