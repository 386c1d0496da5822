/*
 * Shows one points-shop coupon and lets the member spend points on it. onCreate reads the
 * arguments and registers a CouponChangeReceiver, and onResume posts the coupon detail request. A
 * confirmed dialog (ExchangeDialogListener) posts the exchange request back to this same listener.
 * Both requests share one HttpRequest and one callback, so the action field, set just before each
 * post, tells httpRequestDidFinish which reply arrived. A successful exchange computes the
 * remaining points, broadcasts them and pushes UsedCouponFragment.
 */
package cn.tormerio.shell.tabs.member.layout1.couponcode;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.tormerio.base.AppsChildFragment;
import cn.tormerio.base.utilities.HttpRequest;
import cn.tormerio.base.utilities.HttpRequestListener;
import cn.tormerio.base.utilities.ImageLoader;
import cn.tormerio.base.utilities.ResourceUtils;
import cn.tormerio.base.views.AppsDialogView;
import cn.tormerio.base.views.LoadingCancelListener;
import cn.tormerio.base.views.LoadingDialog;
import cn.tormerio.base.vo.AppsDataInfo;
import cn.tormerio.base.vo.AppsProjectInfo;
import cn.tormerio.base.vo.nh.CodeBackVo;
import cn.tormerio.base.vo.nh.CouponListItem;
import cn.tormerio.base.vo.nh.MicroMallMemberVo;
import cn.tormerio.shell.ningxiameishibaoO2O.R;

import com.alibaba.fastjson.JSON;

import java.util.HashMap;
import java.util.Map;

public final class CouponExchangeFragment extends AppsChildFragment implements
		ViewPager.OnPageChangeListener, View.OnClickListener, HttpRequestListener,
		LoadingCancelListener {

	private ImageView pictureView;
	private TextView useCodeView;
	private TextView titleView;
	private TextView scoreView;
	private WebView webView;
	private View rootView;
	private TextView exchangeButton;
	private TextView backButton;
	/**
	 * Parsed from the detail reply and null until then. ExchangeDialogListener refuses to exchange
	 * while it is null, and the exchange branch reads its score and status.
	 */
	CouponListItem coupon;
	Context context;
	String serverUrl;

	private int score;
	/**
	 * Filled by CouponChangeReceiver. The empty string means no exchange broadcast has arrived
	 * yet.
	 */
	String exchangedCode = "";
	HttpRequest httpRequest;
	protected LoadingDialog loadingDialog;
	private BroadcastReceiver receiver;
	/**
	 * Points string from the "codeStr" argument. It is shown in useCodeView, and that text is
	 * later parsed as an integer for the subtraction.
	 */
	private String code = "";
	/**
	 * Name of the request most recently posted. It selects the reply branch in
	 * httpRequestDidFinish and is cleared in onDestroyView, so a reply arriving with no view
	 * matches neither branch.
	 */
	String action;
	private String tabContentId;
	private CodeBackVo codeBack;
	MicroMallMemberVo memberVo;
	String requestUrl = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Reads the context and arguments before super.onCreate. The arguments must exist and
		// carry tabContentId, mMemberVo and codeStr, as put there by CouponItemClickListener.
		this.context = this.getActivity();
		this.tabContentId = this.getArguments().getString("tabContentId");
		this.memberVo = (MicroMallMemberVo) this.getArguments().get("mMemberVo");
		this.code = (String) this.getArguments().get("codeStr");
		this.serverUrl = AppsDataInfo.getInstance(getActivity()).getServer();
		super.onCreate(savedInstanceState);
		// The receiver object is made once. It is registered on every onCreate and unregistered in
		// onDestroy, so each registration is paired with one removal on the same context.
		if (receiver == null) {
			receiver = new CouponChangeReceiver(this);
		}
		// This local shadows the action field. It is the broadcast name, not a request name.
		String action = "changeSuccess"
				+ AppsProjectInfo.getInstance(getActivity()).appID;
		IntentFilter filter = new IntentFilter();
		filter.addAction(action);
		context.registerReceiver(receiver, filter);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(
				R.layout.fragment_tabs_member_layout1_view_code_shop_detail,
				container, false);
		this.initView(rootView);
		// Once a broadcast has arrived, its points replace the value initView just set. A rebuilt
		// view therefore shows the remaining points rather than the starting argument.
		if (!exchangedCode.equals("")) {
			useCodeView.setText(exchangedCode);
		}
		return rootView;
	}

	public void initView(View view) {
		scoreView = (TextView) view.findViewById(R.id.need_code);
		useCodeView = (TextView) view.findViewById(R.id.tv_usecode);
		useCodeView.setText(code);
		exchangeButton = (TextView) view
				.findViewById(R.id.mian_cell_textview1_buy1);
		backButton = (TextView) view.findViewById(R.id.back);
		backButton.setOnClickListener(this);
		exchangeButton.setOnClickListener(this);
		titleView = (TextView) view.findViewById(R.id.code_title);
		pictureView = (ImageView) view.findViewById(R.id.imageview);
		webView = (WebView) view.findViewById(R.id.codeshopDetailwebview);
	}

	@Override
	public void onResume() {
		super.onResume();
		this.showNavigationBar(false);
		// Runs on every resume, so the detail is fetched again each time the page comes back to
		// the front, for instance after UsedCouponFragment is popped.
		this.action = "tabs_getSimpleCoupon.action";
		if (httpRequest == null) {
			httpRequest = new HttpRequest(getActivity());
		}
		Map<String, String> params = new HashMap<String, String>();
		// httpRequestDidFinish drops the first 16 characters and the last one of each reply before
		// JSON parsing.
		params.put("jsoncallback", "apps123callback");
		params.put("tabContentId", tabContentId);
		StringBuffer buffer = new StringBuffer();
		buffer.append(serverUrl);
		buffer.append("/Apps123/tabs_getSimpleCoupon.action");

		requestUrl = buffer.toString();

		// The loading dialog is shown only when one has been assigned.
		if (loadingDialog != null) {
			loadingDialog.show(ResourceUtils.getString(this.context,
					R.string.str_loading));
		}
		// The reply comes back through httpRequestDidFinish with action holding the detail request
		// name.
		httpRequest.post(this, requestUrl, params);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		action = "";
	}

	@Override
	public void onDestroy() {
		context.unregisterReceiver(receiver);
		super.onDestroy();
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int arg0) {

	}

	@Override
	public void httpRequestDidFail(HttpRequest request, String url) {

	}

	@Override
	public void httpRequestDidFinish(HttpRequest request, String url,
			String stringData) {
		// An empty reply is ignored. Failures reach httpRequestDidFail, which does nothing, so the
		// screen keeps its previous content.
		if (TextUtils.isEmpty(stringData)) {
			return;
		}
		// An exchange can only be posted once coupon is set, so the detail reply is always handled
		// before an exchange reply.
		if (this.action
				.equalsIgnoreCase("tabs_getSimpleCoupon.action")) {
			try {
				// For a 20-character reply this keeps characters 16 to 18. A reply shorter than 17
				// characters throws, which the catch below swallows.
				stringData = stringData.substring(16,
						stringData.length() - 1);
				this.coupon = JSON.parseObject(stringData,
						CouponListItem.class);
				CouponListItem couponListItem = this.coupon;
				// A null getter value throws here. The catch then leaves every later field of the
				// screen unset.
				if (!couponListItem.getPicture1().equals("")) {
					ImageLoader.imageload(this.context, this.pictureView,
							couponListItem.getPicture1());
				}
				if (!couponListItem.getTitle().equals("")) {
					this.titleView.setText(couponListItem.getTitle());
				}
				this.scoreView.setText(couponListItem.getScore());
				// 优惠券详情使用WebView
				if (!couponListItem.getBriefDescription().equals("")) {
					// The description is treated as HTML and loaded with an empty base URL and
					// UTF-8 encoding.
					this.webView.loadDataWithBaseURL("",
							couponListItem.getBriefDescription(), "text/html",
							"UTF-8", "");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (this.action
				.equalsIgnoreCase("mctab_addMemberCoupon.action")) {
			try {
				this.codeBack = JSON.parseObject(stringData.substring(16, stringData.length() - 1), CodeBackVo.class);
				// Comparing through String.valueOf accepts the status whether it is parsed as a
				// number or as text.
				if (String.valueOf(codeBack.getStatus()).equals("1")) {
					Toast.makeText(context, "兑换成功", Toast.LENGTH_SHORT).show();
					// Remaining points are the shown points minus the coupon price, for example
					// "500" minus "120" gives 380. Non-numeric text throws into the catch after
					// the toast has shown, so no broadcast or navigation follows.
					score = Integer.valueOf((String) useCodeView.getText())
							- Integer.valueOf(coupon.getScore());
					String scoreStr = String.valueOf(score);
					Intent intent = new Intent();
					intent.putExtra("code", scoreStr);
					intent.setAction("changeSuccess"
							+ AppsProjectInfo.getInstance(context).appID);
					// Also reaches this fragment's own CouponChangeReceiver, which stores the
					// remaining points in exchangedCode.
					context.sendBroadcast(intent);
					Bundle bundle = new Bundle();

					// UsedCouponFragment reads these three keys in onCreate. memberCouponId drives
					// its detail request, and status "1" opens it in the used state.
					bundle.putSerializable("memberCouponId",
							codeBack.getMemberCouponId());
					bundle.putSerializable("code", scoreStr);
					bundle.putSerializable("status",
							String.valueOf(coupon.getStatus()));

					UsedCouponFragment couponFragment = new UsedCouponFragment();
					couponFragment.setArguments(bundle);
					this.navigationFragment.pushNext(couponFragment, true);
				} else if (String.valueOf(codeBack.getStatus()).equals("0")) {
					Toast.makeText(context, "可用积分不足", Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			navigationFragment.pop();
			break;
		case R.id.mian_cell_textview1_buy1:
			// Its left button confirms through ExchangeDialogListener.DialogLeftBTOnClick and its
			// right button just closes it.
			AppsDialogView dialogView = new AppsDialogView(context, 2);
			dialogView.show();
			dialogView.setDialogMessage("确定兑换吗？");
			dialogView.setDialogLeftButText("确定");
			dialogView.setDialogRightButText("取消");
			dialogView.setDialogBtClickinterfaceListen(new ExchangeDialogListener(this, dialogView));
			break;
		}
	}

	@Override
	public void onCancelLoadingDialog() {

	}

}
