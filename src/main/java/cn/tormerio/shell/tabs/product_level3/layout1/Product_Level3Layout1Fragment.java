/*
 * Shows a filterable, paged list that switches between shops and group-buy products by sort
 * choice. Sort indices 0, 2 and 3 query the branch endpoint into shopList; 1 and 4 query the
 * product endpoint into productList, and both share one list view by swapping adapters. The
 * distance, category and sort dropdowns write radius, the category codes and sortKey through the
 * listener classes, which then request page 1. All requests share one HttpRequest, and the
 * requestAction field, which httpRequestDidFinish reads to choose the parser, names the latest
 * request started. Categories load first, and their reply starts the first list load.
 */
package cn.tormerio.shell.tabs.product_level3.layout1;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import cn.tormerio.base.AppsFragmentActivity;
import cn.tormerio.base.NavigationFragment;
import cn.tormerio.base.utilities.AppUtils;
import cn.tormerio.base.utilities.ConfigUtils;
import cn.tormerio.base.utilities.HttpRequest;
import cn.tormerio.base.utilities.HttpRequestListener;
import cn.tormerio.base.utilities.ResourceUtils;
import cn.tormerio.base.views.AppsEmptyView;
import cn.tormerio.base.views.AppsRefreshListView;
import cn.tormerio.base.views.LoadingCancelListener;
import cn.tormerio.base.views.LoadingDialog;
import cn.tormerio.base.views.Product_Level3TabOneView;
import cn.tormerio.base.views.Product_Level3TabTwoView;
import cn.tormerio.base.views.Product_Level3TabView;
import cn.tormerio.base.views.PullLoadListener;
import cn.tormerio.base.views.PullRefreshListener;
import cn.tormerio.base.vo.AppsDataInfo;
import cn.tormerio.base.vo.GroupBean;
import cn.tormerio.base.vo.GroupCategoryVO;
import cn.tormerio.base.vo.GroupListBean;
import cn.tormerio.base.vo.GroupShopBean;
import cn.tormerio.base.vo.GroupShopListBean;
import cn.tormerio.shell.ningxiameishibaoO2O.R;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 带筛选、定位的多个商家列表。
 *
 */
public final class 	Product_Level3Layout1Fragment extends NavigationFragment implements View.OnClickListener, HttpRequestListener,PullRefreshListener, PullLoadListener,LoadingCancelListener
 {

	/**搜索按钮*/
	private ImageView searchButton;
	
	/**用户位置信息--纬度*/
	private String latitude;
	/**用户位置信息--经度*/
	private String longitude;
	
	/**服务请求地址*/
	private String serverUrl;
	/**商家TabId*/
	private String branchTabId;
	/**团购TabId*/
	private String productTabId;
	/**商家Bean*/
	private GroupBean branchBean;
	/**商家BeanList*/
	private ArrayList<GroupShopBean> shopList;
	/**商家列表Adapter*/
	private GroupShopAdapter shopAdapter;
	/**团购Bean*/
	private GroupListBean productPage;
	/**团购BeanList*/
	private ArrayList<GroupShopListBean> productList;
	/**团购列表Adapter*/
	private ProductListAdapter productAdapter;
	/**计算距离位置的半径*/
	String radius;
	
	/**筛选按钮*/
	Product_Level3TabView tabView;
	/**筛选按钮筛选条件：距离*/
	Product_Level3TabOneView distanceView;
	/**筛选按钮筛选条件：大类-小类*/
	Product_Level3TabTwoView categoryView;
	/**筛选按钮筛选条件：排序*/
	Product_Level3TabOneView sortView;
	/**筛选按钮标签*/
	ArrayList<View> tabViews = new ArrayList<View>();
	
	/**加载进度条*/
	private LoadingDialog loadingDialog;
	/**空界面*/
	private AppsEmptyView emptyView;
	/**列表*/
	private AppsRefreshListView listView;
	
	/**分页-商家当前页码*/
	private int branchPage = 1;
	/**分页-团购当前页码*/
	private int productPageIndex = 1;
	
	/**Http 请求管理类*/
	private HttpRequest requestManager;
	
	/**大类*/
	List<GroupCategoryVO> categories;
	/**大类名称*/
	private ArrayList<String> categoryNames;
	/**小类名称*/
	private SparseArray<LinkedList<String>> subCategoryNames;
	/**大类code*/
	String bigCategoryCode;
	/**小类code*/
	String smallCategoryCode; 
	/**排序code*/
	String sortKey;
	/**请求接口名*/
	private String requestAction;
	/**当前Activity*/
	private AppsFragmentActivity activity;
	
	/**大类当前选择位置*/
	int categoryIndex = 0;
	/**小类当前选择位置*/
	int subCategoryIndex = 0; 
	/**距离当前选择位置*/
	int distanceIndex = 0; 
	/**排序当前选择位置；0、2、3显示商家列表，其余显示团购列表*/
	int sortIndex = 0; 

	/**距离*/
	private String[] distanceLabels;
	/**距离*/
	String[] distanceValues;
	/**排序*/
	private String[] sortLabels;
	/**排序*/
	String[] sortKeys;
	/**
	 * Set by MyBroadcastReceiver on a "load" broadcast. It makes the next onResume refetch
	 * categories and the list instead of redrawing cached pages, and onResume clears it.
	 */
	boolean needsReload = false;
	/** Registered in onCreate, unregistered in onDestroy. */
	private MyBroadcastReceiver receiver;

	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    // The host must be an AppsFragmentActivity; the activity field is used for config reads,
	    // receiver registration and the back listener.
	    activity = (AppsFragmentActivity)getActivity();
	    loadingDialog = new LoadingDialog(getActivity(),R.style.LoadingDialog,this);
	    serverUrl = AppsDataInfo.getInstance(activity).getServer();
	    
	    shopList = new ArrayList<GroupShopBean>();
	    branchTabId = AppUtils.getO2OBranchesEnquiry(activity).getCustomizeTabId();
	    
	    productList = new ArrayList<GroupShopListBean>();
	    productTabId = AppUtils.getProductLevel3Layout1FragmentInfo(activity).getCustomizeTabId();
		
		// The starting radius "500" matches the "500米" title given to the distance tab in
		// onCreateView.
		radius = "500";

		bigCategoryCode = "";
		smallCategoryCode = "";
		
		//定位到的位置
		latitude = (String)ConfigUtils.readConfig(activity, "cache.data", "UserLocationLatitude", "", 5);
		longitude = (String)ConfigUtils.readConfig(activity, "cache.data", "UserLocationLongitude", "", 5);

		// Labels and values are parallel arrays indexed by the dropdown position. For example,
		// distance index 3 shows "2000米内" and sends radius "2000", and sort index 4 shows "价格最低"
		// and sends sortName "price".
		distanceLabels = new String[]{"全部","500米内","1000米内","2000米内"};
		distanceValues = new String[]{"0","500","1000","2000"};
		sortLabels = new String[]{"离我最近","最新发布","人气最高","评价最好","价格最低"};
		sortKeys = new String[] {"distance","createDate","readTimes","evaluation","price"};
		// Index 0 "distance" matches the initial sortIndex of 0, so the first load is a shop list
		// sorted by distance.
		sortKey = sortKeys[0];

		categoryNames = new ArrayList<String>();
		subCategoryNames = new SparseArray<LinkedList<String>>();

		// The receiver is registered here and unregistered in onDestroy, so it catches broadcasts
		// for the fragment's whole lifetime, even while its view is gone.
		IntentFilter filter  = new IntentFilter();
	       filter.addAction("load");
	       receiver = new MyBroadcastReceiver(this);
	       activity.registerReceiver(receiver, filter);
	       
	       // Back presses are routed to BackListener so an open dropdown closes first.
	       activity.setBackListener(new BackListener(this));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// Inflate the layout for this fragment
		View rootView = inflater.inflate(R.layout.fragment_tabs_product_level3_layout1_view, container, false);
		tabView = (Product_Level3TabView)rootView.findViewById(R.id.group_buying_top);
		searchButton = (ImageView) rootView.findViewById(R.id.group_buying_btn_search);

		// The three dropdowns are built in code, not inflated. They are recreated with each new
		// view, which is why onResume pushes the stored data and indices back into them.
		distanceView = new Product_Level3TabOneView(activity);
		categoryView = new Product_Level3TabTwoView(activity);
		sortView = new Product_Level3TabOneView(activity);
		
		shopAdapter = new GroupShopAdapter(shopList, activity);
		productAdapter = new ProductListAdapter(productList, activity);
		emptyView = (AppsEmptyView)rootView.findViewById(R.id.emptyview);
		listView = (AppsRefreshListView) rootView.findViewById(R.id.listView);
		listView.setDividerHeight(0);
		// The shop adapter is attached first; the response handlers swap in productAdapter once
		// products load.
		listView.setAdapter(shopAdapter);
		listView.setPullLoadEnable(true); 
		listView.setPullRefreshEnable(true); 
		listView.setOnItemClickListener(this); 
		searchButton.setOnClickListener(this);
		listView.setRefreshListViewListener(this);
		
		// The order here defines the tab indices: distance is 0, category is 1 and sort is 2. The
		// select listeners find their tab by position in this list, and setTitle(..., 1)
		// throughout targets the category tab. Clearing first keeps a recreated view from doubling
		// the list.
		tabViews.clear();
		tabViews.add(distanceView);
		tabViews.add(categoryView);
		tabViews.add(sortView);
		
		// Initial tab titles in the same order; the category title stays empty until categories
		// arrive.
		ArrayList<String> tempList = new ArrayList<String>();
		tempList.add("500米");
		tempList.add("");
		tempList.add("离我最近");
		
		distanceView.setDatas(distanceLabels);
		sortView.setDatas(sortLabels);
		tabView.setValue(tempList, tabViews);
		
		// Each listener writes its filter fields back into this fragment and triggers a reload on
		// confirmation.
		distanceView.setOnSelectListener(new DistanceSelectListener(this));
		categoryView.setOnSelectListener(new CategoryFilterListener(this));
		sortView.setOnSelectListener(new SortSelectListener(this));
		return rootView;
	}

	@Override
	public void onDestroyView() {
		// Closes any open dropdown before the view is torn down.
		tabView.onPressBack();
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		activity.unregisterReceiver(receiver);
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		// A page already loaded for the current sort mode is redrawn from memory, with no request,
		// unless needsReload is set. Otherwise data is fetched: categories first if none exist
		// yet, else page 1 of the list that the sort mode shows.
		if(!(sortIndex == 0 || sortIndex == 2 || sortIndex ==3) && productPage!=null && productPage.getPageList()!=null && productPage.getPageList().size() > 0 && !needsReload){
    		if(productList.size() > 0) {
    			productAdapter.setCount(productList);
    			listView.setAdapter(productAdapter);
    		}
    		// The dropdowns may be fresh instances from onCreateView, so the kept names and
    		// indices are pushed back into them.
    		categoryView.setDatas(categoryNames,subCategoryNames);
    		categoryView.setNotifiChange(categoryIndex,subCategoryIndex);
    		distanceView.setNotifiChange(distanceIndex);
    		sortView.setNotifiChange(sortIndex);
    		updateLoadState();
    		toggleEmptyView(productList);
		} else if((sortIndex == 0 || sortIndex == 2 || sortIndex ==3) && branchBean!=null && branchBean.getPageList()!=null && branchBean.getPageList().size() > 0 && !needsReload){
			if(shopList.size() > 0) {
				shopAdapter.setCount(shopList);
				listView.setAdapter(shopAdapter);
			}
			categoryView.setDatas(categoryNames,subCategoryNames);
			categoryView.setNotifiChange(categoryIndex,subCategoryIndex);
			distanceView.setNotifiChange(distanceIndex);
			sortView.setNotifiChange(sortIndex);
			updateLoadState();
			toggleEmptyView(shopList);
		} else {
			categoryView.setDatas(categoryNames,subCategoryNames);
			distanceView.setNotifiChange(distanceIndex);
			sortView.setNotifiChange(sortIndex);
			// After a "load" broadcast, categories are fetched again, and their reply then loads
			// page 1 of the list.
			if(needsReload) {
				tabView.setTitle(categoryView.getShowText(), 1);
				initCategory();
				needsReload = false;
			}else if(categories!=null && categories.size()>0){
				categoryView.setNotifiChange(categoryIndex,subCategoryIndex);
				// Categories are already known, so only page 1 of the current list is fetched.
				onRefresh();
			} else {
				tabView.setTitle(categoryView.getShowText(), 1);
				initCategory();
			}
		} 
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Resets the tab buttons whenever the fragment leaves the foreground.
		tabView.initButton();
	}
	
	/**
	 * 获取大类小类数据
	 */
	public void initCategory() {
		// requestAction must be set before posting so httpRequestDidFinish parses the reply as
		// categories.
		requestAction = "tabs_getAllCategoryBycustomizeTab.action";
		// The HttpRequest is created lazily and shared by every request this fragment makes.
		if(requestManager==null) requestManager = new HttpRequest(getActivity());
		Map<String, String> params = new HashMap<String, String>();
		params.put("customizeTabId", branchTabId);
		params.put("city", (String)ConfigUtils.readConfig(activity, "cache.data", "LocatCityId", "", 5));
		params.put("jsoncallback", "apps123callback");
		StringBuffer url = new StringBuffer();
		url.append(serverUrl)
			   .append("/Apps123/tabs_getAllCategoryBycustomizeTab.action");
		// The loading dialog shown here is dismissed by both the success and the failure callback
		// through onCancelLoadingDialog.
		if(loadingDialog!=null) loadingDialog.show(ResourceUtils.getString(activity, R.string.str_loading));
		requestManager.post(this, url.toString(), params);
	}

	public void initData(int currPage) {
		// Requests one page of branches. Page 1 replaces shopList and later pages append to it;
		// the reply decides which in httpRequestDidFinish.
		requestAction = "mctab_getBranchInfoByLBS.action";
		if(requestManager==null) requestManager = new HttpRequest(getActivity());
		Map<String, String> params = new HashMap<String, String>();
		params.put("customizeTabId", branchTabId);
		params.put("jsoncallback", "apps123callback");
		params.put("radius", radius);
		
		// With no cached city, the fixed id "190" is sent; initData_group sends the cached value
		// even when it is empty.
		String city = (String)ConfigUtils.readConfig(activity, "cache.data", "LocatCityId", "", 5);
		if(!TextUtils.isEmpty(city)){
			params.put("city", city);
		} else {
			params.put("city", "190");
		}
		
		params.put("current", String.valueOf(currPage));
		params.put("type", "1");
		
		// Empty codes, as held by the 全部 entries, are left out of the parameters entirely rather
		// than sent blank.
		if(!TextUtils.isEmpty(bigCategoryCode)) {
			params.put("bigcategory", bigCategoryCode);
		}
		if(!TextUtils.isEmpty(sortKey)) {
			params.put("sortName", sortKey);
		}
		if(!TextUtils.isEmpty(smallCategoryCode)) {
			params.put("smallCategory", smallCategoryCode);
		}

		params.put("latitude", latitude);
		params.put("longitude", longitude);

		StringBuffer url = new StringBuffer();
		url.append(serverUrl)
			   .append("/Apps123/mctab_getBranchInfoByLBS.action");
		if(loadingDialog!=null) loadingDialog.show(ResourceUtils.getString(activity, R.string.str_loading));
		requestManager.post(this, url.toString(), params);
	}

	public void initData_group(int currpage){
		// Same parameters as initData, but sent to the product endpoint with productTabId; its
		// reply fills productList.
		requestAction = "mctab_getAppProductByO2O.action";
		if(requestManager==null) requestManager = new HttpRequest(getActivity());
		Map<String, String> params = new HashMap<String, String>();
		params.put("customizeTabId", productTabId);
		params.put("jsoncallback", "apps123callback");
		params.put("radius", radius);
		params.put("city", (String)ConfigUtils.readConfig(activity, "cache.data", "LocatCityId", "", 5));
		params.put("current", String.valueOf(currpage));
		params.put("type", "1");
		
		if(!TextUtils.isEmpty(bigCategoryCode)) {
			params.put("bigcategory", bigCategoryCode);
		}
		if(!TextUtils.isEmpty(sortKey)) {
			params.put("sortName", sortKey);
		}
		if(!TextUtils.isEmpty(smallCategoryCode)) {
			params.put("smallCategory", smallCategoryCode);
		}
		
		params.put("latitude", latitude);
		params.put("longitude", longitude);
		
		StringBuffer url = new StringBuffer();
		url.append(serverUrl)
			   .append("/Apps123/mctab_getAppProductByO2O.action");
		if(loadingDialog!=null) loadingDialog.show(ResourceUtils.getString(activity, R.string.str_loading));
		requestManager.post(this, url.toString(), params);
	}
	
	@Override
	public void onLoadMore() {
		// Requests the page after the last one received. Page numbers come from the server's
		// current field, so after page 2 arrives, this asks for 3.
		if(sortIndex == 0 || sortIndex == 2 || sortIndex ==3) {
			initData(branchPage+1);
		} else {
			initData_group(productPageIndex+1);
		}
	}

	@Override
	public void onRefresh() {
		if(sortIndex == 0 || sortIndex == 2 || sortIndex ==3) {
			// Pull-to-refresh always restarts at page 1 of the list the sort mode shows.
			initData(1);
		} else {
			initData_group(1);
		}
	}
	
	// 关闭加载动画
	@Override
	public void onCancelLoadingDialog(){
		// Also called by both HTTP callbacks, so every request end hides the dialog.
		if(loadingDialog!=null) loadingDialog.dismiss();
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.group_buying_btn_search:
			ShopSearchFragment searchFragment = new ShopSearchFragment();
			// Pushes the search screen onto this fragment's navigation stack.
			navigationFragment.pushNext(searchFragment, true);
			break;
		}
	}

	// HttpRequestListener回调
	@Override
	public void httpRequestDidFail(HttpRequest request, String message) {
		// Stops both pull indicators and the dialog. The current list keeps its previous items,
		// and the empty view appears only if that list has none.
		listView.stopLoadMore();
		listView.stopRefresh();
		onCancelLoadingDialog();
		if(sortIndex == 0 || sortIndex == 2 || sortIndex == 3) {
			toggleEmptyView(shopList);
		} else {
			toggleEmptyView(productList);
		}
	}

	@Override
	public void httpRequestDidFinish(HttpRequest request, String url,String response) {
		// The indicators are stopped before parsing, so they end even when the response is empty
		// or unparseable.
		onCancelLoadingDialog();
		listView.stopLoadMore();
		listView.stopRefresh();
		// 返回数据字符串不为空，将数据字符串解析为对象
		if (!TextUtils.isEmpty(response)) {
			// 商家分类数据请求成功时响应
			if (requestAction.equalsIgnoreCase("tabs_getAllCategoryBycustomizeTab.action")) {
				// The category reply is expected as a JSON array inside the callback wrapper; a
				// null result skips both the category update and the list load.
				JSONArray resArray = AppUtils.subStringToJSONArray(response);
				if(resArray != null) {
					categories = JSON.parseArray(resArray.toString(),GroupCategoryVO.class);
						categoryNames.clear();
						subCategoryNames.clear();
						if(categories != null && categories.size() > 0) {
							// A 全部 top category with an empty code and an empty sub list goes
							// first, so top index 0 means no category filter.
							GroupCategoryVO category = new GroupCategoryVO();
							category.setCode("");
							category.setItemName("全部");
							category.setSubCategoryList(new ArrayList<GroupCategoryVO>());
							categories.add(0,category);
							// Every category, including that first one, gets a 全部 sub entry at
							// index 0, so the first category ends with exactly one sub entry.
							// Names are mirrored into categoryNames, and into subCategoryNames
							// keyed by top index, for the dropdown.
							for (int i = 0; i < categories.size(); i++) {
								GroupCategoryVO subCategory = new GroupCategoryVO();
								subCategory.setCode("");
								subCategory.setItemName("全部");
								if(categories.get(i).getSubCategoryList() == null) {
									categories.get(i).setSubCategoryList(new ArrayList<GroupCategoryVO>());
								}
								categories.get(i).getSubCategoryList().add(0,subCategory);
								categoryNames.add(categories.get(i).getItemName());
								LinkedList<String> subList = new LinkedList<String>();
								if(categories.get(i).getSubCategoryList() != null && categories.size() > 0) {
									for(int j = 0;j<categories.get(i).getSubCategoryList().size();j++){
										subList.add(categories.get(i).getSubCategoryList().get(j).getItemName());
									}
								}
								subCategoryNames.put(i, subList);
							}
							// Codes are reset to those of the 全部 entries, both empty, while
							// categoryIndex and subCategoryIndex keep their values.
							bigCategoryCode = categories.get(0).getCode();
							smallCategoryCode = categories.get(0).getSubCategoryList().get(0).getCode();
							
							tabView.setTitle(categories.get(0).getItemName(),1);
							categoryView.setDatas(categoryNames, subCategoryNames);
							categoryView.setNotifiChange(categoryIndex, subCategoryIndex);
						}
						// The list load runs even when no categories came back. Index 1 or
						// sortKeys.length-1 (4) loads products, the complement of the 0/2/3 test
						// used elsewhere.
						if(sortIndex == 1 || sortIndex == sortKeys.length-1){
							initData_group(1);
					    } else {
					    	initData(1);
						}
				} 
			} else if(requestAction.equalsIgnoreCase("mctab_getBranchInfoByLBS.action")) {
				JSONObject jsonObj = AppUtils.subStringToJSONObject(response);
				if (jsonObj != null) {
					// The branch reply is a single JSON object parsed into a GroupBean page.
					branchBean = JSON.parseObject(jsonObj.toString(), GroupBean.class);
					if(branchBean!=null){
						// branchPage follows the server's current page. Page 1 clears shopList
						// first, so a refresh or a new filter replaces the list rather than
						// appending to it.
						branchPage = branchBean.getCurrent();
						if (branchBean.getPageList() != null) {
							if(branchPage == 1){
								shopList.clear();
								shopAdapter.notifyDataSetChanged();
							} 
							if (branchBean.getPageList() != null && branchBean.getPageList().size() > 0) {
								shopList.addAll(branchBean.getPageList());
							}
				        }

						// The adapter is only set when there are items; with none, toggleEmptyView
						// hides the list and shows the empty view instead.
						if (shopList.size() > 0) {
							shopAdapter.setCount(shopList);
							listView.setAdapter(shopAdapter);
						}
						
						updateLoadState();
						toggleEmptyView(shopList);
					} 
				}
			} else if (requestAction.equalsIgnoreCase("mctab_getAppProductByO2O.action")) {
				JSONObject jsonObj = AppUtils.subStringToJSONObject(response);
				if (jsonObj != null) {
					// The product reply is handled like the branch reply, with productPageIndex
					// and productList in place of branchPage and shopList.
					productPage = JSON.parseObject(jsonObj.toString(), GroupListBean.class);
					if(productPage!=null){
						productPageIndex = productPage.getCurrent();
						if(productPage.getPageList() != null){	
							if(productPageIndex == 1){
								productList.clear();
								shopAdapter.notifyDataSetChanged();
							}
							if (productPage.getPageList() != null && productPage.getPageList().size() > 0) {
								productList.addAll(productPage.getPageList());
							}
						}
						
						if (productList.size() > 0) {
							productAdapter.setCount(productList);
							listView.setAdapter(productAdapter);
						}
						updateLoadState();
						toggleEmptyView(productList);
					} 
				} 
			}
		}
	}

	/**
	 * Marks the last page once the loaded count reaches the server's total count. For example,
	 * with a total of 25, 20 loaded keeps load-more on and 25 ends it. It reads branchBean or
	 * productPage, so a reply of the matching kind must have arrived first; both callers ensure
	 * this.
	 */
	private void updateLoadState() {
		if(sortIndex == 0 || sortIndex == 2 || sortIndex ==3) {
			if(shopList != null && shopList.size() < branchBean.getCount()) {
				listView.setIsLastPage(false);
				listView.setPullLoadEnable(true); 	
			} else {
				listView.setIsLastPage(true);
			}
		} else {
			if(productList != null && productList.size() < productPage.getCount()) {
				listView.setIsLastPage(false);
				listView.setPullLoadEnable(true);
			} else {
				listView.setIsLastPage(true);
			}
		}
	}

	// 如果为空显示空背景图
	private void toggleEmptyView(List<?> data){
		// Shows the list when data has items and the empty view otherwise; data must not be null.
		if(data.size() > 0){
			listView.setVisibility(View.VISIBLE);
			emptyView.setVisibility(View.GONE);
		}else{
			emptyView.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
			emptyView.setEmptyShow();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}

	/**
	 * Only flags the fragment; the reload itself happens in the fragment's next onResume.
	 */
	public static class MyBroadcastReceiver  extends BroadcastReceiver{

		final Product_Level3Layout1Fragment fragment;
		
		public MyBroadcastReceiver(Product_Level3Layout1Fragment fragment){
			this.fragment = fragment;
		}
		@Override
		public void onReceive(Context context, Intent intent){
			// Matches "load", the only action in the filter the receiver is registered with.
			if(intent.getAction().equals("load")){
				fragment.needsReload = true;
			}
		}
	}
}
