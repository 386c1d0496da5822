/*
 * Shows a shop's extra information in a WebView. onCreate reads the optional "url" and "title"
 * arguments and creates a loading dialog, which this fragment dismisses through its cancel
 * callback. onCreateView configures the WebView with JavaScript, DOM storage and file access
 * enabled. onResume sets the title and renders the "url" argument as HTML markup rather than
 * fetching it.
 */
package cn.tormerio.base.product_level3;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import cn.tormerio.base.AppsChildFragment;
import cn.tormerio.base.vo.AppsDataInfo;
import cn.tormerio.base.views.LoadingCancelListener;
import cn.tormerio.base.views.LoadingDialog;
import cn.tormerio.shell.ningxiameishibaoO2O.R;

/**
 * 商户详细信息
 */
public final class ShopInformationFragment extends AppsChildFragment implements
		LoadingCancelListener {
	// Activity
	private FragmentActivity activity;
	// 网页视图
	private WebView webView;
	// 信息内容
	private String url;
	private String title;
	// 服务器地址
	private String server;
	// 进度条
	private LoadingDialog loadingDialog;

	@Override
	public void onCancelLoadingDialog() {
		// The null check covers a call made before onCreate has created the dialog.
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = getActivity();
		loadingDialog = new LoadingDialog(getActivity(), R.style.LoadingDialog,
				this);
		// 取得服务器地址
		server = AppsDataInfo.getInstance(activity).getServer();

		// A missing argument bundle or a missing key both give "", so the title check and the page
		// load never receive null.
		url = getArguments() != null && getArguments().getString("url") != null ? getArguments()
				.getString("url") : "";
		title = getArguments() != null && getArguments().getString("title") != null ? getArguments()
				.getString("title") : "";
	}

	@SuppressLint("InlinedApi")
	@Override
	public final View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		// 载入页面
		View view = inflater.inflate(
				R.layout.fragment_base_product_level3_layout1_shop_information, container, false);

		webView = (WebView) view.findViewById(R.id.web);
		webView.getSettings().setDefaultTextEncodingName("utf-8");
		webView.setSelected(true);
		webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);

		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setDomStorageEnabled(true);
		webSettings.setAllowFileAccess(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(false);
		webSettings.setNeedInitialFocus(false);
		return view;
	}

	@Override
	public final void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public final void onResume() {
		super.onResume();

		// With no title argument, the shop_detail_more string is used instead.
		if (TextUtils.isEmpty(title)) {
			// 设置标题
			setTitle(activity.getResources().getString(R.string.shop_detail_more));
		} else {
			// 设置标题
			setTitle(title);
		}

		// The string is passed as page content with a null base URL; this runs on every resume, so
		// the page is reloaded each time the fragment returns.
		webView.loadDataWithBaseURL(null, url, "text/html", "utf-8", null);

	}
}
