/*
 * Shows the full category list for one customized tab and opens a shop list for the tapped
 * category. onCreate prepares the context, loading dialog, tab id, server address and a categories
 * list shared with CategoryAdapter. onCreateView then binds the list view to that adapter.
 * onResume either reuses categories already loaded or posts a request through initData. The HTTP
 * callbacks refill the shared list and switch between the list and the empty view.
 */
package cn.tormerio.shell.home_page.layout14;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import cn.tormerio.base.AppsChildFragment;
import cn.tormerio.base.product_level3.ShopListFragment;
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
import cn.tormerio.base.vo.GroupCategoryVO;
import cn.tormerio.shell.ningxiameishibaoO2O.R;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/**
 * O2O更多界面
 * 
 */
public final class MoreFragment extends AppsChildFragment implements HttpRequestListener, PullRefreshListener, PullLoadListener,LoadingCancelListener{
	//listView
	private AppsRefreshListView listView;
	// listView布局
	private View rootView;
	//网络请求
	HttpRequest loader;
	// 分类列表填充
	private CategoryAdapter categoryAdapter;
	private Context context;
	// 服务器地址
	private String serverUrl;
	// 空数据画面
	private AppsEmptyView emptyView;
	/**加载动画*/
	protected LoadingDialog loadingDialog;
	private String customizeTabId;
	//分类列表
	private ArrayList<GroupCategoryVO> categories;
	
	@Override
	public void httpRequestDidFail(HttpRequest request, String msg) {
		// On failure the list is hidden and the no-network state is shown; categories already
		// loaded stay in memory but are not visible.
		onCancelLoadingDialog();
		listView.setVisibility(View.GONE);
		emptyView.setVisibility(View.VISIBLE);
		emptyView.setNotNetShow();
	}

	@Override
	public void httpRequestDidFinish(HttpRequest request, String url,String data) {
		onCancelLoadingDialog();
		// A null body only dismisses the dialog. If the text yields no JSON array, the method
		// returns before any view changes.
		if (data != null) {
			JSONArray result = AppUtils.subStringToJSONArray(data);
			if (result == null) {
				return;
			}
			List<GroupCategoryVO> _items = JSON.parseArray(result.toString(),GroupCategoryVO.class);
			if(_items!=null){
				// The list is cleared and refilled in place rather than replaced, because
				// CategoryAdapter holds this same list object.
				categories.clear();
				categories.addAll(_items);
				categoryAdapter.notifyDataSetChanged();
			}
			categoryAdapter.setCount(categories);
			
			// An empty list shows the empty-content state instead of the list; a server reply of
			// [] lands here.
			if (categories.size() == 0) {
				listView.setVisibility(View.GONE);
				emptyView.setEmptyContentShow();
				emptyView.setVisibility(View.VISIBLE);
			}else{
				listView.setVisibility(View.VISIBLE);
				emptyView.setVisibility(View.GONE);
				categoryAdapter.setCount(categories);
			}
		}
	}

	public void initData() {
		// The request object is created on first use and reused for later loads.
		if (loader == null) {
			loader = new HttpRequest(getActivity());
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("jsoncallback", "apps123callback");
		// The city id comes from cached config and is sent as an empty string when none is stored.
		// customizeTabId was set in onCreate.
		params.put("city", (String)ConfigUtils.readConfig(context, "cache.data", "LocatCityId", "", 5));
		params.put("customizeTabId", customizeTabId);

		StringBuffer requestUrl = new StringBuffer().append(serverUrl).append("/Apps123/tabs_getAllCategoryBycustomizeTab.action");

		// The dialog opened here is dismissed in both HTTP callbacks through
		// onCancelLoadingDialog.
		if (loadingDialog != null) {
			loadingDialog.show(ResourceUtils.getString(context, R.string.str_loading));
		}
		loader.post(this,requestUrl.toString(), params);
	}
	
	/**
	 * categoryAdapter must already exist here. onCreate builds it before onCreateView calls this.
	 */
	public void initView(View view) {
		listView = (AppsRefreshListView) view.findViewById(R.id.listView);
		// 空数据画面
		emptyView = (AppsEmptyView) view.findViewById(R.id.empty);

		// Item taps are routed to onItemClick, and pull-to-load and pull-to-refresh are both
		// switched off below.
		listView.setAdapter(categoryAdapter);
		// listView点击事件
		listView.setOnItemClickListener(this);
		// 设置单行分割线的高度(若为0则为无分割线)
		listView.setDividerHeight(0);
		// 设置下拉加载上拉更新的监听
		listView.setRefreshListViewListener(this);
		// 加载更多不可用
		listView.setPullLoadEnable(false);
		//刷新不可用
		listView.setPullRefreshEnable(false);
	}

	
	/**
	 * Left empty because pull-to-load is switched off in initView.
	 */
	@Override
	public void onLoadMore() {
		
	}

	/**
	 * A refresh reposts the same category request.
	 */
	@Override
	public void onRefresh() {
		initData();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		// The tapped category's code and name are handed to ShopListFragment under the keys "code"
		// and "name"; position indexes categories directly.
		ShopListFragment shopListFragment = new ShopListFragment();
		Bundle bundle = new Bundle();
		bundle.putString("code", categories.get(position).getCode());
		bundle.putString("name", categories.get(position).getItemName());
		shopListFragment.setArguments(bundle);
		navigationFragment.pushNext(shopListFragment, true);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		setTitle(getString(R.string.oto_homepage_search));
		// A new request is made only when nothing is cached, so returning to this page keeps the
		// earlier list.
		if (categories != null && categories.size() > 0) {
			categoryAdapter.setCount(categories);
			listView.setVisibility(View.VISIBLE);
			emptyView.setVisibility(View.GONE);
		}else{
			initData();
		}
		setTitle(getString(R.string.tab_more_title));
	}

	/**
	 * Serves both as the dialog's cancel callback and as the dismiss step after each response.
	 */
	@Override
	public void onCancelLoadingDialog() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// context is the host activity, and every later step depends on it. The adapter must be
		// built here, before onCreateView calls initView.
		context = getActivity();
		loadingDialog = new LoadingDialog(context,this);
		customizeTabId = AppUtils.getO2OBranchesEnquiry(context).getCustomizeTabId();
		categories = new ArrayList<GroupCategoryVO>();
		serverUrl = AppsDataInfo.getInstance(context).getServer();
		categoryAdapter = new CategoryAdapter(this,categories,context);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		// Inflated against container without attaching; the fragment system adds the returned
		// view.
		rootView = inflater.inflate(R.layout.fragment_home_page_layout14_more, container, false);
		initView(rootView);
		return rootView;
	}

	

}
