/*
 * Shows a coupon the member already owns and lets it be marked as used. onCreate reads the member
 * coupon id, points string and status passed by CouponExchangeFragment. onResume fetches the
 * member coupon record, whose nested simple coupon supplies the picture, title, price and
 * description. Confirming the dialog posts an edit request through UsedDialogListener, and the
 * shared action field routes its reply to the branch that switches the button to its used look.
 * Status "1", whether passed in or returned, gives the same disabled button.
 */
package cn.tormerio.shell.tabs.member.layout1.couponcode;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.tormerio.base.AppsChildFragment;
import cn.tormerio.base.utilities.ConfigUtils;
import cn.tormerio.base.utilities.HttpRequest;
import cn.tormerio.base.utilities.HttpRequestListener;
import cn.tormerio.base.utilities.ImageLoader;
import cn.tormerio.base.utilities.ResourceUtils;
import cn.tormerio.base.views.AppsDialogView;
import cn.tormerio.base.views.LoadingCancelListener;
import cn.tormerio.base.views.LoadingDialog;
import cn.tormerio.base.vo.AppsDataInfo;
import cn.tormerio.base.vo.nh.CodeBackVo;
import cn.tormerio.base.vo.nh.CouponListItem;
import cn.tormerio.shell.ningxiameishibaoO2O.R;

import com.alibaba.fastjson.JSON;

import java.util.HashMap;
import java.util.Map;

public final class UsedCouponFragment extends AppsChildFragment implements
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
	private CouponListItem coupon;
	Context context;
	String serverUrl;
	private String code;

	HttpRequest httpRequest;
	protected LoadingDialog loadingDialog;
	/**
	 * Name of the request most recently posted, which selects the reply branch in
	 * httpRequestDidFinish.
	 */
	String action;

	CodeBackVo codeBack;
	private String memberCouponId;
	/**
	 * Overwritten by the "status" argument in onCreate. That key must be present, since
	 * onCreateView calls equals on the value.
	 */
	private String status = "";
	/**
	 * Null until the detail reply parses. UsedDialogListener checks it before posting.
	 */
	String couponId;
	String memberId = "";
	String requestUrl = "";
	private TextView changeView;
	private RelativeLayout layoutLine;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		this.context = this.getActivity();
		this.code = this.getArguments().getString("code");
		this.memberCouponId = this.getArguments().getString("memberCouponId");
		this.status = this.getArguments().getString("status");
		this.serverUrl = AppsDataInfo.getInstance(getActivity()).getServer();
		this.memberId = (String) ConfigUtils.readConfig(context,
				"loginFile", "memberId", null, 5);
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(
				R.layout.fragment_tabs_member_layout1_view_code_shop_detail_used,
				container, false);
		this.initView(rootView);
		// Status "1" means the coupon is already used. The button is disabled and the
		// points-change view hidden.
		if (this.status.equals("1")) {
			exchangeButton.setBackgroundResource(R.drawable.bg_bean_used);
			exchangeButton.setText("已使用");
			changeView.setVisibility(View.GONE);
			exchangeButton.setClickable(false);
		}
		return rootView;
	}

	public void initView(View view) {
		scoreView = (TextView) view.findViewById(R.id.need_code);
		useCodeView = (TextView) view.findViewById(R.id.tv_usecode);
		changeView = (TextView) view.findViewById(R.id.bean_change);
		layoutLine = (RelativeLayout) view.findViewById(R.id.margin_Line);

		useCodeView.setText(code);
		exchangeButton = (TextView) view.findViewById(R.id.member_used);
		backButton = (TextView) view.findViewById(R.id.back);
		backButton.setOnClickListener(this);
		exchangeButton.setOnClickListener(this);
		titleView = (TextView) view.findViewById(R.id.code_title);
		pictureView = (ImageView) view.findViewById(R.id.imageview);
		webView = (WebView) view.findViewById(R.id.webview);
	}

	@Override
	public void onResume() {
		super.onResume();
		this.showNavigationBar(false);
		// Set before posting so the detail reply lands in the first branch of
		// httpRequestDidFinish.
		this.action = "mctab_getMemberCoupon.action";
		if (httpRequest == null) {
			httpRequest = new HttpRequest(getActivity());
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("jsoncallback", "apps123callback");
		// The detail request is keyed by the member coupon id that CouponExchangeFragment got from
		// the exchange reply.
		params.put("id", this.memberCouponId);
		StringBuffer buffer = new StringBuffer();
		buffer.append(serverUrl);
		buffer.append("/Apps123/mctab_getMemberCoupon.action");

		requestUrl = buffer.toString();

		if (loadingDialog != null) {
			loadingDialog.show(ResourceUtils.getString(this.context,
					R.string.str_loading));
		}
		httpRequest.post(this, requestUrl, params);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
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
		if (TextUtils.isEmpty(stringData)) {
			return;
		}
		if (this.action
				.equalsIgnoreCase("mctab_getMemberCoupon.action")) {
			try {
				// Drops the first 16 characters and the last one, as in CouponExchangeFragment. A
				// shorter reply throws into the catch.
				stringData = stringData.substring(16, stringData.length() - 1);
				this.coupon = JSON.parseObject(stringData, CouponListItem.class);
				// couponId is taken before any display field, so a display failure below still
				// lets the member mark the coupon as used.
				this.couponId = coupon.getId();
				CouponListItem couponListItem = this.coupon;
				// The display fields come from the nested simple coupon. A null nested object or
				// field throws, the catch swallows it, and the remaining views stay as they were.
				if (!couponListItem.getSimpleCoupon().getPicture1().equals("")) {
					ImageLoader.imageload(
							this.context,
							this.pictureView,
							couponListItem.getSimpleCoupon().getPicture1());
				}
				if (!couponListItem.getSimpleCoupon().getTitle().equals("")) {
					this.titleView.setText(couponListItem.getSimpleCoupon()
							.getTitle());
				}
				this.scoreView
						.setText(couponListItem.getSimpleCoupon().getScore());
				if (!couponListItem.getSimpleCoupon().getBriefDescription()
						.equals("")) {
					this.webView.loadDataWithBaseURL(
							"",
							couponListItem.getSimpleCoupon()
									.getBriefDescription(), "text/html",
							"UTF-8", "");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Only a reply with status "1" switches the button to the used state. A refusal or a parse
		// failure leaves the button unchanged.
		if (this.action
				.equalsIgnoreCase("mctab_editMemberCoupon.action")) {
			try {
				this.codeBack = JSON.parseObject(stringData.substring(16, stringData.length() - 1), CodeBackVo.class);
				if (String.valueOf(codeBack.getStatus()).equals("1")) {
					exchangeButton.setBackgroundResource(R.drawable.bg_bean_used);
					exchangeButton.setText("已使用");
					changeView.setVisibility(View.GONE);
					// Turning off clicks stops the dialog from being opened again once the coupon
					// is used.
					exchangeButton.setClickable(false);
				}
			} catch (Exception e) {
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			navigationFragment.pop();
			break;
		case R.id.member_used:

			// Its left button confirms through UsedDialogListener and its right button just closes
			// it.
			AppsDialogView dialogView = new AppsDialogView(context, 2);
			// 显示dialog
			dialogView.show();
			// 设置dialog的信息
			dialogView.setDialogMessage("确定使用吗？");
			// 设置dialog左右button中的文字
			dialogView.setDialogLeftButText("确定");
			dialogView.setDialogRightButText("取消");
			// 响应点击事件
			dialogView.setDialogBtClickinterfaceListen(new UsedDialogListener(this, dialogView));

		}
	}

	@Override
	public void onCancelLoadingDialog() {

	}

}
