/*
 * Runs a shop search for the keyword passed in the "text" argument and lists the matching shops
 * page by page; tapping a row opens that shop's detail fragment. onResume either restores the list
 * from the last parsed result or posts a request for page 1, and load-more asks for the next page.
 * Each reply is parsed into a GroupBean whose shops are appended to the shared shops list behind
 * GroupShopSearchAdapter, with page 1 replacing earlier results. The loading dialog covers each
 * request, and the empty view reports either no results or a failed request.
 */
package cn.tormerio.base.product_level3;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import cn.tormerio.base.AppsChildFragment;
import cn.tormerio.base.utilities.AppUtils;
import cn.tormerio.base.utilities.ConfigUtils;
import cn.tormerio.base.utilities.HttpRequest;
import cn.tormerio.base.utilities.HttpRequestListener;
import cn.tormerio.base.utilities.ResourceUtils;
import cn.tormerio.base.views.AppsEmptyView;
import cn.tormerio.base.views.AppsRefreshListView;
import cn.tormerio.base.views.LoadingCancelListener;
import cn.tormerio.base.views.LoadingDialog;
import cn.tormerio.base.views.PullLoadListener;
import cn.tormerio.base.views.PullRefreshListener;
import cn.tormerio.base.vo.AppsDataInfo;
import cn.tormerio.base.vo.AppsProjectInfo;
import cn.tormerio.base.vo.GroupBean;
import cn.tormerio.base.vo.GroupShopBean;
import cn.tormerio.shell.ningxiameishibaoO2O.R;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public final class ShopSearchResultFragment extends AppsChildFragment implements HttpRequestListener, PullRefreshListener,
		PullLoadListener,  LoadingCancelListener  {
	private GroupBean groupBean;
	private ArrayList<GroupShopBean> shops;
	/**
	 * Last page received. It starts at 1; a load-more asks for the next one and refresh for page
	 * 1.
	 */
	private int page = 1;
	HttpRequest http;
	private Context context;
	private String serverUrl;
	private AppsRefreshListView listView;
	private GroupShopSearchAdapter adapter;
	private String customizeTabId;
	private String searchKey;
	private View rootView;

	protected  LoadingDialog loadingDialog;
	private AppsEmptyView emptyView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The context, dialog, tab id, shop list and adapter are all set up here, before
		// onCreateView, so initView can attach the adapter directly.
		this.context = getActivity();
		loadingDialog = new LoadingDialog(context, R.style.LoadingDialog, this);
		customizeTabId = AppUtils.getO2OBranchesEnquiry(context).getCustomizeTabId();
		shops = new ArrayList<GroupShopBean>();
		this.serverUrl = AppsDataInfo.getInstance(context).getServer();
		this.adapter = new GroupShopSearchAdapter(shops, context);
		super.onCreate(savedInstanceState);
		// A missing bundle or key gives an empty search key.
		searchKey = getArguments()!=null && getArguments().getString("text") != null ? getArguments().getString("text") : "";
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(
				R.layout.fragment_base_product_level3_layout1_shop_search_list,
				container, false);
		initView(rootView);
		return rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * Wires up the list: this fragment receives item clicks and the refresh callbacks, load-more
	 * is on and pull-to-refresh is off.
	 */
	public void initView(View view){
		listView = (AppsRefreshListView) view.findViewById(R.id.otoMycollect_listView);
		emptyView = (AppsEmptyView) view.findViewById(R.id.empty);


		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		listView.setDividerHeight(0);
		listView.setRefreshListViewListener(this);
		
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(false);
	}

	
	
	@Override
	public void httpRequestDidFinish(HttpRequest request, String url,
			String response) {
		onCancelLoadingDialog();
		listView.stopLoadMore();
		listView.stopRefresh();
		// A null response changes nothing beyond stopping the dialog and spinners.
		if (response != null) {
			JSONObject jsonobject = AppUtils.subStringToJSONObject(response);
			if (jsonobject != null) {
				groupBean = JSON.parseObject(jsonobject.toString(), GroupBean.class);
				if (groupBean != null) {
					if (groupBean.getPageList() != null){
						groupBean = JSON.parseObject(jsonobject.toString(),
								GroupBean.class);
						// Page 1 clears earlier results, so a new first page replaces them instead
						// of being appended.
						if (groupBean.getCurrent() == 1) {
							shops.clear();
						}
						// The page number follows the server's current page, which onLoadMore
						// builds on.
						page = groupBean.getCurrent();
						if (groupBean != null && groupBean.getPageList() != null
								&& groupBean.getPageList().size() > 0) {
							shops.addAll(groupBean.getPageList());
						}
					}
					// An empty first page, for example, leaves shops empty and shows the
					// no-content state.
					if(shops.size()>0){
						adapter.setCount(shops);
						listView.setVisibility(View.VISIBLE);
						emptyView.setVisibility(View.GONE);
					}else{
						listView.setVisibility(View.GONE);
						emptyView.setVisibility(View.VISIBLE);
						emptyView.setEmptyContentShow();
					}
					
					// 判断当前是否为最后一页
					if (shops.size() < groupBean.getCount()) {
						listView.setIsLastPage(false);
						listView.setPullLoadEnable(true);
					}else{
						listView.setIsLastPage(true);
					}
				}
			}
		}
	}
	
	
	@Override
	public void httpRequestDidFail(HttpRequest request, String errorMsg) {
		onCancelLoadingDialog();
		listView.stopLoadMore();
		listView.stopRefresh();
		
		// A failure shows the no-network state and hides any shops already loaded.
		listView.setVisibility(View.GONE);
		emptyView.setVisibility(View.VISIBLE);
		emptyView.setNotNetShow();
	}

	/**
	 * Posts the project id, the cached city id, the page, the tab id and the keyword to the branch
	 * search action; the reply goes to httpRequestDidFinish or httpRequestDidFail.
	 */
	public void initData(String searchKey,int page) {
		if(http == null){
			http = new HttpRequest(getActivity());
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("projectId", AppsProjectInfo.getInstance(context).appID);
		params.put("jsoncallback", "apps123callback");
		//区域
		params.put("city", (String) ConfigUtils.readConfig(context, "cache.data", "LocatCityId", "", 5));
		// 页数
		params.put("current", page + "");
		
		params.put("customizeTabId", customizeTabId);
		params.put("searchKey", searchKey);
		StringBuffer httpUrl = new StringBuffer().append(serverUrl);
		httpUrl.append("/Apps123/mctab_getBranchInfoByLBS.action");
		
		if(loadingDialog!=null){
			loadingDialog.show(ResourceUtils.getString(context,
					R.string.str_loading));
		}
		http.post(ShopSearchResultFragment.this, httpUrl.toString(), params);
	}

	@Override
	public void onResume() {
		super.onResume();
		this.setTitle(getString(R.string.oto_homepage_search));
		// A non-null groupBean means a reply was already parsed, so the held shops are redrawn
		// without a new request.
		if (groupBean != null) {
			adapter.setCount(shops);
			listView.setVisibility(View.VISIBLE);
			emptyView.setVisibility(View.GONE);
			// 判断当前是否为最后一页
			if (shops.size() < groupBean.getCount()) {
				listView.setIsLastPage(false);
				listView.setPullLoadEnable(true);
			} else {
				listView.setIsLastPage(true);
			}
		} else {
			initData(searchKey, 1);
			// Both views stay hidden until the first reply decides which one to show.
			listView.setVisibility(View.GONE);
			emptyView.setVisibility(View.GONE);
		}
	}



	@Override
	public void onLoadMore() {
		// With page 3 loaded this asks for page 4; page only moves when a reply arrives.
		initData(searchKey,page + 1);
	}

	@Override
	public void onRefresh() {
		page = 1;
		initData(searchKey,page);
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View view, int position,
			long arg3) {
		Product_Level3Layout1ShopDetailFragment fragment = new Product_Level3Layout1ShopDetailFragment();
		Bundle args = new Bundle();
		// The tapped position is used as an index into shops, and that shop's id is passed to the
		// detail fragment as "Id".
		args.putString("Id", shops.get(position).getId());
		fragment.setArguments(args);
		navigationFragment.pushNext(fragment, true);
	}

	@Override
	public void onCancelLoadingDialog() {
		if(loadingDialog!=null){
			loadingDialog.dismiss();
		}
	}
	
	
}
