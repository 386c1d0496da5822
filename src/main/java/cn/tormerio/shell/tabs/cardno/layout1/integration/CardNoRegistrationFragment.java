/*
 * Runs the member sign-in page through two requests: initData posts for the sign count, and
 * submitData posts the sign-in itself. onResume fetches the count while none is cached and
 * otherwise redraws through showimg. Tapping the sign-in button submits only when the count is
 * above 0; a successful sign-in stores signVO and fetches the count again, and the count reply
 * calls showimg. Example: count 1, a tap, the sign-in succeeds, and the new count is 0, so showimg
 * broadcasts the refresh action, toasts the reward, swaps to the hidden button and clears signVO.
 */
package cn.tormerio.shell.tabs.cardno.layout1.integration;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.tormerio.base.AppsChildFragment;
import cn.tormerio.base.utilities.AppUtils;
import cn.tormerio.base.utilities.ConfigUtils;
import cn.tormerio.base.utilities.HttpRequest;
import cn.tormerio.base.utilities.HttpRequestListener;
import cn.tormerio.base.utilities.ResourceUtils;
import cn.tormerio.base.views.AppsFitnessImageView;
import cn.tormerio.base.views.LoadingCancelListener;
import cn.tormerio.base.views.LoadingDialog;
import cn.tormerio.base.vo.AppsDataInfo;
import cn.tormerio.base.vo.AppsProjectInfo;
import cn.tormerio.base.vo.CarMemberSignVO;
import cn.tormerio.base.vo.nh.CarNoSignCount;
import cn.tormerio.shell.ningxiameishibaoO2O.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public final class CardNoRegistrationFragment extends AppsChildFragment implements View.OnClickListener,HttpRequestListener,LoadingCancelListener {
	
	private Context context;
	
	private View rootView;
	
	/** 服务器根路径 */
	private String serverUrl;
	
	/** 登录签到 */
	private TextView signInButton;
	
	private TextView hideSignInButton;
	
	/** 签到的次数说明 */
	private TextView registrationContentText;
	
	/** 签到的提示或奖励说明布局 */
	private RelativeLayout registrationLayout;

	/**
	 * Shows the background image named in the count reply.
	 */
	private AppsFitnessImageView signImage;
	
	private LoadingDialog loadingDialog;
	
	/** 网络请求 */
	HttpRequest initRequest;

	/**
	 * Passed empty to the image loader; nothing adds to it here.
	 */
	private HashMap<String, Object> paramsMap = new HashMap<String, Object>();
	
	/** 网络请求 */
	HttpRequest loadRequest;
	
	/**
	 * Both URLs are built once in onCreate and serve both for posting and for telling the replies
	 * apart.
	 */
	private String signInUrl;
	
	private String signCountUrl;
	
	public Resources  resources;
	
	/**
	 * Result of the last sign-in, which decides the branch taken in showimg.
	 */
	private CarMemberSignVO signVO;
	
	/**
	 * Last sign-count reply, kept on the fragment so a recreated view is redrawn without a new
	 * request.
	 */
	private CarNoSignCount signCount;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
		resources = getResources();
		serverUrl = AppsDataInfo.getInstance(context).getServer();
		loadingDialog = new LoadingDialog(context, R.style.LoadingDialog, this);
		signInUrl = new StringBuffer().append(serverUrl).append("/Apps123/mctab_memberSignIn.action").toString();
		signCountUrl = new StringBuffer().append(serverUrl).append("/Apps123/mctab_getSignCount.action").toString();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_tabs_cardno_layout1_registrationpoints, container, false);
		initView(rootView);
		return rootView;
	}
	
	/**
	 * 连接view
	 * @param rootView
	 */
	public void initView(View rootView){
		registrationLayout = (RelativeLayout) rootView.findViewById(R.id.car_no_registration);
		signInButton = (TextView) rootView.findViewById(R.id.button_signin);
		signInButton.setOnClickListener(this);
		registrationContentText = (TextView) rootView.findViewById(R.id.registration_content_pre);
		hideSignInButton = (TextView) rootView.findViewById(R.id.hide_button_signin);
		// The reward layout starts hidden, and showimg keeps it hidden.
		registrationLayout.setVisibility(View.GONE);
		signInButton.setOnClickListener(this);
		hideSignInButton.setOnClickListener(this);
		signImage = (AppsFitnessImageView) rootView.findViewById(R.id.car_no_sin_image);
	}

	@Override
	public void onResume() {
		if(signCount != null) {
			showimg();
		} else {
			initData();
		}
		super.onResume();
		//设置页面标题
		setTitle(context.getResources().getString(R.string.carno_registration));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_signin:
			// Before the count has loaded, a tap does nothing.
			if (signCount!=null) {
				if (signCount.getCount()>0) {
					submitData();
				}else {
					Toast.makeText(context, context.getResources().getString(R.string.registration_finish), Toast.LENGTH_LONG).show();
				}
				
			}
			// Returning here keeps the sign-in button out of the check below.
			return;
		case R.id.hide_button_signin:
			break;
		default:
			return;
		}
		// Only the hidden button reaches this check, so tapping it shows the finished toast when
		// the count is 0.
		if (signCount!=null && signCount.getCount()==0) {
			Toast.makeText(context, context.getResources().getString(R.string.registration_finish), Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void httpRequestDidFinish(HttpRequest httpRequest, String url,String response) {
		onCancelLoadingDialog();
		
		// Replies are told apart by URL, since both requests use this listener.
		if(signCountUrl.equals(url)) {
			try {
					JSONObject json = AppUtils.subStringToJSONObject(response);
					if(json != null) {
						// A null JSON or a parse error leaves the previous signCount, which is
						// redrawn if present.
						signCount =  CarNoSignCount.createFromJSON(json);
					}
			} catch (Exception e) {
				e.printStackTrace();
			}
			if(signCount != null){//签到次数
				showimg();
			}
		}else if(signInUrl.equals(url)){//提交
			try {
				JSONObject json = AppUtils.subStringToJSONObject(response);
				signVO = CarMemberSignVO.createFromJSON(json);
				// A successful sign-in is followed by a fresh count request, whose reply reaches
				// showimg with signVO set.
				if(signVO != null){
					initData();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void httpRequestDidFail(HttpRequest httpRequest, String url) {
		onCancelLoadingDialog();
		// Only a failed sign-in is reported; a failed count request just closes the dialog.
		if(signInUrl.equals(url)){//提交
			Toast.makeText(context, context.getResources().getString(R.string.registration_failure), Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * Requests the sign count for the logged-in member, with the same app ID filling both appId
	 * and projectId; the reply is handled in httpRequestDidFinish.
	 */
	public void initData() {
		if(initRequest == null)initRequest = new HttpRequest(context);
		Map<String, String> params = new HashMap<String, String>();
		params.put("appId", AppsProjectInfo.getInstance(context).appID);
		params.put("projectId", AppsProjectInfo.getInstance(context).appID);
		String MemberId = (String) ConfigUtils.readConfig(context, "loginFile", "memberId", null, 5);
		params.put("memberId", MemberId);
		params.put("jsoncallback", "apps123callback");
		if (loadingDialog!=null) {
			loadingDialog.show(ResourceUtils.getString(context, R.string.str_loading));
		}
		initRequest.post(this, signCountUrl, params);
	}

	@Override
	public void onCancelLoadingDialog() {
		if(loadingDialog!=null){
   			loadingDialog.dismiss();
   		}
	}
	
	/*
	 *提交数据 
	 * */
	public void submitData(){
		// Same parameters as initData, but posted to the sign-in URL.
		if(loadRequest == null)loadRequest = new HttpRequest(context);
		Map<String, String> params = new HashMap<String, String>();
		params.put("appId", AppsProjectInfo.getInstance(context).appID);
		params.put("projectId", AppsProjectInfo.getInstance(context).appID);
		String MemberId = (String) ConfigUtils.readConfig(context, "loginFile", "memberId", null, 5);
		params.put("memberId", MemberId);
		params.put("jsoncallback", "apps123callback");
		if (loadingDialog!=null) {//开启对话框
			loadingDialog.show(ResourceUtils.getString(context, R.string.str_loading));
		}
		loadRequest.post(this, signInUrl, params);		
	}
	
	/**
	 * 显示
	 */
	@SuppressLint("ResourceAsColor")
	public void showimg(){
		// signVO is null until a sign-in succeeds in this instance, and again once that sign-in is
		// reported. Until then, the background is loaded and the buttons follow the count.
		if(signCount != null && signVO == null){
			signImage.startReSizeLoadImage(signCount.getBackground(), 0, true, paramsMap);
			// With sign-ins still available, only the reward layout is hidden, and the buttons
			// keep their state.
			if(signCount.getCount() != 0){
				registrationLayout.setVisibility(View.GONE);
			}else {
				registrationLayout.setVisibility(View.GONE);
				signInButton.setVisibility(View.GONE);
				hideSignInButton.setVisibility(View.VISIBLE);
			}
		}else if(signCount != null && signVO != null){
			// If the count is still above 0 after signing in, the sign-in button is shown again.
			if (signCount.getCount() != 0) {
				registrationLayout.setVisibility(View.GONE);
				signInButton.setVisibility(View.VISIBLE);
				hideSignInButton.setVisibility(View.GONE);
			} else {
				//发送刷新广播
				String intentfilterstr = "mircroMember" + AppsProjectInfo.getInstance(context).appID;
				Intent intent = new Intent(intentfilterstr);
				context.sendBroadcast(intent);
				//发送Toast
				if (!TextUtils.isEmpty(signVO.getGiveScore())) {
					Toast.makeText(context, context.getResources().getString(R.string.registration_pre) + signVO.getGiveScore() + context.getResources().getString(R.string.registration_end), Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(context, context.getResources().getString(R.string.registration_success), Toast.LENGTH_LONG).show();
				}
				registrationLayout.setVisibility(View.GONE);
				signInButton.setVisibility(View.GONE);
				hideSignInButton.setVisibility(View.VISIBLE);			
				// Clearing it here makes later count replies take the first branch, so the
				// broadcast and toast happen once per sign-in.
				signVO = null;
			}
		}
	}
}
