/*
 * First page of the province, city and district picker. It fetches the province list from the
 * server for the current tab, parses the JSON response into AppsProEntity items and shows them or
 * an empty or no-network state. A fetch happens in onResume when no data is held yet, and again on
 * pull refresh. The request result arrives through the HttpRequestListener callbacks. Tapping a
 * province pushes a CityListFragment and hands it that province's citys along with the
 * fragmentInfo.
 */
package cn.tormerio.shell.tabs.branches_enquiry.layout3;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import cn.tormerio.base.NavigationFragment;
import cn.tormerio.base.AppsChildFragment;
import cn.tormerio.base.utilities.AppUtils;
import cn.tormerio.base.utilities.HttpRequest;
import cn.tormerio.base.utilities.HttpRequestListener;
import cn.tormerio.base.views.AppsEmptyView;
import cn.tormerio.base.views.AppsRefreshListView;
import cn.tormerio.base.views.PullRefreshListener;
import cn.tormerio.base.views.PullLoadListener;
import cn.tormerio.base.views.LoadingDialog;
import cn.tormerio.base.views.LoadingCancelListener;
import cn.tormerio.base.vo.AppsDataInfo;
import cn.tormerio.base.vo.AppsFragmentInfo;
import cn.tormerio.base.vo.AppsProEntity;
import cn.tormerio.base.utilities.ResourceUtils;
import cn.tormerio.shell.ningxiameishibaoO2O.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public final class ProListFragment extends AppsChildFragment implements
		HttpRequestListener, PullRefreshListener, PullLoadListener,
		LoadingCancelListener {

	/** 数据列表视图 */
	protected AppsRefreshListView listView;
	/** 网络请求客户端 */
	protected HttpRequest httpClient;
	/** 服务器地址 */
	protected String server;
	/** 网络请求地址 */
	protected String requestUrl;
	/** 上下文 */
	protected Context context;

	/** 没有数据时的提示文字 */
	protected AppsEmptyView emptyView;
	/**
	 * Holds the last non-empty result; a later empty or broken response does not overwrite it.
	 */
	ArrayList<AppsProEntity> pros;
	private ProAdapter proAdapter;
	protected LoadingDialog loadingDialog;

	/**
	 * 构造函数
	 * 
	 * @param navigationFragment
	 *            导航fragment
	 * @param tag
	 *            导航标识
	 */
	@SuppressLint("ValidFragment")
	public ProListFragment(NavigationFragment navigationFragment, int tag) {
		super(navigationFragment, tag);
	}

	/**
	 * Creates the HTTP client on first use, builds the URL from server plus the action path, shows
	 * the loading dialog and posts the request. fragmentInfo must already be set, which
	 * onCreateView does before onResume calls this method.
	 */
	private void loadPros() {
		if (httpClient == null) {
			httpClient = new HttpRequest(getActivity());
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("customizeTabId", fragmentInfo.getCustomizeTabId());
		// The callback name is sent with the request, and AppUtils.subStringToJSONArray turns the
		// returned content into a JSONArray.
		params.put("jsoncallback", "apps123callback");
		StringBuffer urlBuffer = new StringBuffer();
		urlBuffer.append(server);
		urlBuffer.append("/Apps123/tabs_getGeoByCustomizeTabId.action");
		requestUrl = urlBuffer.toString();
		if (loadingDialog != null) {
			loadingDialog.show(ResourceUtils.getString(context,
					R.string.str_loading));
		}
		httpClient.post(this, requestUrl, params);
	}

	@Override
	public void httpRequestDidFail(HttpRequest request, String error) {
		// On failure the dialog is closed and the list is replaced by the no-network view, even if
		// earlier data was being shown.
		onCancelLoadingDialog();
		emptyView.setVisibility(View.VISIBLE);
		listView.setVisibility(View.GONE);
		emptyView.setNotNetShow();
	}

	@Override
	public void httpRequestDidFinish(HttpRequest request, String httpURL,
			String content) {
		Log.i("gg", "httpRequestDidFinish");
		onCancelLoadingDialog();
		// Both pull indicators are stopped whatever the outcome, so the list does not stay in a
		// loading state.
		listView.stopLoadMore();
		listView.stopRefresh();
		// TextUtils.isEmpty already covers null. An empty body returns early and leaves the
		// current views unchanged.
		if (TextUtils.isEmpty(content) || content == null) {
			return;
		}
		try {
			JSONArray array = AppUtils.subStringToJSONArray(content);
			ArrayList<AppsProEntity> pro = new ArrayList<AppsProEntity>();
			for (int i = 0; i < array.length(); i++) {

				pro.add(AppsProEntity.createFromJSON(array.getJSONObject(i)));
			}
			// Example: if 5 provinces are held and the response parses to an empty array, pros
			// keeps the 5 and the list is redrawn with them.
			if (pro.size() > 0) {
				pros = pro;
			}
		} catch (JSONException e) {
			// A parse error partway through discards the partial list and keeps the previous pros.
			e.printStackTrace();
		}
		// An empty result shows the "empty" state; otherwise the adapter is pointed at pros.
		if (null == pros || pros.size() <= 0) {
			emptyView.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
			emptyView.setEmptyShow();
		} else {
			emptyView.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			proAdapter.setCount(pros);

		}

	}

	/**
	 * 初始化列表
	 * 
	 * @param view
	 *            视图
	 */
	public void initView(View view) {
		listView = (AppsRefreshListView) view
				.findViewById(R.id.branches_layout3_pro_listView);
		listView.setRefreshListViewListener(this);
		listView.setDividerHeight(0);
		listView.setAdapter(proAdapter);
		emptyView = (AppsEmptyView) view
				.findViewById(R.id.branches_layout3_pro_emptyview_base);
		listView.setPullLoadEnable(false);
		// Unlike the city and district pages, pull refresh is on here; it calls onRefresh, which
		// fetches again.
		listView.setPullRefreshEnable(true);
		listView.setOnItemClickListener(this);

	}

	@Override
	public void onCancelLoadingDialog() {
		// Called both from the dialog's cancel and after each request ends.
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The fields are set before super.onCreate; the adapter has to exist before initView
		// attaches it.
		context = getActivity();
		loadingDialog = new LoadingDialog(context, R.style.LoadingDialog, this);
		server = AppsDataInfo.getInstance(context).getServer();
		pros = new ArrayList<AppsProEntity>();
		proAdapter = new ProAdapter(pros, context);
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(
				R.layout.fragment_tabs_branches_enquiry_layout3_detail_pro_view,
				container, false);
		// Stored here so that loadPros and the city page can use it later.
		fragmentInfo = (AppsFragmentInfo) getArguments().getSerializable(
				"fragmentInfo");
		initView(view);
		return view;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// 显示下级fragment
		Bundle args = new Bundle();
		// Only the chosen province's city list is handed on; the city page reads it under "citys".
		args.putSerializable("citys", pros.get(position).citys);
		args.putSerializable("fragmentInfo", fragmentInfo);

		CityListFragment f = new CityListFragment(navigationFragment, 0);
		navigationFragment.pushNext(f, true);
		// The arguments are attached after pushNext; CityListFragment reads them only in
		// onCreateView.
		f.setArguments(args);
	}

	@Override
	public void onLoadMore() {
	}

	@Override
	public void onRefresh() {
		loadPros();
	}

	@Override
	public void onResume() {

		// When returning from a later page, the data already held is rebound and no fetch happens;
		// the fetch runs only while pros is empty. This work is done before super.onResume.
		if (pros != null && pros.size() > 0) {
			proAdapter.setCount(pros);
		} else {
			loadPros();
		}

		super.onResume();
	}

}
