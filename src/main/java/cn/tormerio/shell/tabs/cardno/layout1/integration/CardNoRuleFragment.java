/*
 * Shows the score rules as HTML in a WebView. onResume posts the rules request while preExisting
 * is still null, and otherwise reloads the cached HTML into the current WebView through
 * shoewContent, so after one success no more fetches happen for this fragment instance.
 * httpRequestDidFinish stores the parsed CarNoPreExisting and renders it.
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
import cn.tormerio.base.vo.AppsProjectInfo;
import cn.tormerio.base.vo.nh.CarNoPreExisting;
import cn.tormerio.shell.ningxiameishibaoO2O.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 积分获得规则
 * 
 *
 */
public final class CardNoRuleFragment extends AppsChildFragment implements HttpRequestListener,LoadingCancelListener{
	
	private Context context;
	
	private View rootView;

	protected LoadingDialog loadingDialog;
	
	HttpRequest preExistingRequest;
	
	private String preExistingUrl;
	
	private CarNoPreExisting preExisting;
	private WebView webView;
	
	private String serverUrl;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Context, dialog and server root are set up once per fragment, before the view exists.
		context = getActivity();
		loadingDialog = new LoadingDialog(context, R.style.LoadingDialog, this);
		serverUrl = AppsDataInfo.getInstance(context).getServer();
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_tabs_cardno_layout1_view_rule, container, false);
		initView(rootView);
		return rootView;
	}

	public void initView(View rootView){
		webView = (WebView) rootView.findViewById(R.id.car_no_webview);
	}

	@Override
	public void onResume() {
		if(preExisting == null){
			// A fresh HttpRequest is made for every attempt; the reply is handled by this listener
			// without checking its URL.
			preExistingRequest = new HttpRequest(getActivity());
			Map<String, String> params = new HashMap<String, String>();
			params.put("appId", AppsProjectInfo.getInstance(context).appID);
			params.put("jsoncallback", "apps123callback");
			// Same endpoint as CardNoPreExistingFragment, here with an appId; the score-rule field
			// of the reply is what gets shown.
			preExistingUrl = new StringBuffer().append(serverUrl).append("/Apps123/mctab_getPreExisting.action").toString();
			if(loadingDialog != null) {
				loadingDialog.show(ResourceUtils.getString(context, R.string.str_loading));
			}
			preExistingRequest.post(this, preExistingUrl, params);		
		} else {
			shoewContent();
		}
		super.onResume();
		//设置页面标题
		setTitle(context.getResources().getString(R.string.car_no_code_resules));
	}
	
	/**
	 * 显示数据
	 */
	public void shoewContent(){
		// Requires preExisting to be non-null; both callers check that first.
		webView.loadDataWithBaseURL("", preExisting.getScoreRule(), "text/html", "UTF-8", "");
	}

	@Override
	public void httpRequestDidFinish(HttpRequest httpRequest, String url,String response) {
		onCancelLoadingDialog();
		if(TextUtils.isEmpty(response)) return;
		if(response != null){
			try {
					JSONObject json = AppUtils.subStringToJSONObject(response);
					// A null JSON leaves preExisting null, so the next onResume requests again.
					if(json != null) {
						preExisting = CarNoPreExisting.createFromJSON(json);
					}
			} catch (Exception e) {
				// Parse errors are logged and likewise leave the previous value in place.
				e.printStackTrace();
			}
			if(preExisting != null){
				shoewContent();
			}
		}
	}

	@Override
	public void httpRequestDidFail(HttpRequest httpRequest, String url) {
		// Failure only closes the dialog; preExisting stays null, and the next onResume retries.
		onCancelLoadingDialog();
	}

	@Override
	public void onCancelLoadingDialog() {
		if(loadingDialog!=null){
   			loadingDialog.dismiss();
   		}
	}

}
