/*
 * Shows the detail page of one group-buy product and lets the user open its detail page, share it,
 * buy it or add it to a local favourites table. onCreate reads the product id and the stored
 * member id, onCreateView binds the views and opens the favourites DAO, and onResume either
 * rebinds an already loaded productDetail or posts a detail request. httpRequestDidFinish parses
 * the reply into productDetail and calls fillData to fill prices, images, branch and
 * related-product lists and the buy button. productDetail is the shared state that the click
 * handlers, the favourites helpers and the share helpers read, and most of them do nothing while
 * it is null.
 */
package cn.tormerio.base.product_level3;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.tormerio.base.AppsChildFragment;
import cn.tormerio.base.database.DatabaseHelper;
import cn.tormerio.base.database.entity.ProductGroupObject;
import cn.tormerio.base.orderpay.GroupBuyOrderFragment;
import cn.tormerio.base.utilities.AppUtils;
import cn.tormerio.base.utilities.ConfigUtils;
import cn.tormerio.base.utilities.HttpRequest;
import cn.tormerio.base.utilities.HttpRequestListener;
import cn.tormerio.base.utilities.LocalImageLoader;
import cn.tormerio.base.utilities.AsyncImageLoader;
import cn.tormerio.base.utilities.ResourceUtils;
import cn.tormerio.base.views.AppsEmptyView;
import cn.tormerio.base.views.AppsExpansListView;
import cn.tormerio.base.views.AppsPdImagViewPager;
import cn.tormerio.base.views.AppsViewPagerScrollView;
import cn.tormerio.base.views.LoadingCancelListener;
import cn.tormerio.base.views.LoadingDialog;
import cn.tormerio.base.views.ShareDialog;
import cn.tormerio.base.vo.AppsDataInfo;
import cn.tormerio.base.vo.AppsProjectInfo;
import cn.tormerio.base.vo.GroupBuyDetailBean;
import cn.tormerio.base.vo.GroupShopBean;
import cn.tormerio.base.vo.GroupShopListBean;
import cn.tormerio.shell.ningxiameishibaoO2O.R;
import cn.tormerio.shell.tabs.product_level3.layout1.ProductListAdapter;

import com.alibaba.fastjson.JSON;
import com.j256.ormlite.dao.Dao;

import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 团购详情页面
 */
public final class GroupBuyDetailFragment extends AppsChildFragment implements
		OnClickListener, HttpRequestListener, LoadingCancelListener {

	/**
	 * Comes from the "id" fragment argument, or is the empty string when there are no arguments or
	 * no id; it is sent as the productId request parameter.
	 */
	private String productId;
	private String serverUrl;
	/**
	 * Created on the first initData call and reused for later requests.
	 */
	private HttpRequest httpRequest;
	/**
	 * Stays null until a reply parses. onResume tests it to choose between rebinding the views and
	 * fetching again, so returning to this fragment does not repeat the request.
	 */
	GroupBuyDetailBean productDetail;
	//商家的分店
	private ArrayList<GroupShopBean> shopBranchs;
	//更多的团购
	private ArrayList<GroupShopListBean> morePro;
	/**
	 * Shares the morePro list object with this fragment; fillData refills that list and passes it
	 * back through setCount.
	 */
	private ProductListAdapter proAdapter;

	private AppsEmptyView emptyView;
	private AppsViewPagerScrollView scrollView;
	private LoadingDialog loadingDialog;
	
	//标题
	private TextView back;
	private TextView collect;
	private TextView share;
	//图片滚动控件
	private AppsPdImagViewPager viewPager;
	//团购信息
	private TextView group_detail_tv_c_price,group_detail_tv_pr_price,group_detail_tv_group_buy_num,group_detail_tv_group_buy_info;
	//美食劵
	private TextView group_detail_tv_group_buy_juan_name;
	//webview显示购买须知
	private WebView group_detail_tv_group_buy_known;
	//分店列表;
	private AppsExpansListView group_detail_listview_group_buy_shop;
	private AppsExpansListView group_detail_listview_group_buy_more_group;
	//团购详情
	private LinearLayout group_detail_liner_group_buy_more_detail;
	//按钮
	private Button group_detail_btn_buy;
	private TextView group_detail_liner_group_buy_more_detail_label_tx;
	/**
	 * Holds the starting favourites icon; once the favourite state is known, collect's background
	 * is switched to drawable resources instead.
	 */
	private Bitmap cBitmap;
	/**
	 * Set in onCreate, which runs before onCreateView, so onCreateView can use it to build views,
	 * adapters and the database helper.
	 */
	FragmentActivity activity;
	//图片集合
	private ArrayList<String> picUrls;
	private GroupShopListAdapter shopAdapter;
	/**
	 * Read in onCreate and null when nothing is stored; the collect click reads it again if it is
	 * still null after the login check.
	 */
	private String memberId;
	/**
	 * Filled as product name, a newline and the price each time share is clicked.
	 */
	private String shareText;
	/**
	 * Stays null if DatabaseHelper.getProductGroup throws in onCreateView.
	 */
	private Dao<ProductGroupObject, Integer> productLevel3Tab1Dao = null;
	DatabaseHelper database;
	
	/**
	 * Inflates the layout, opens the favourites DAO, looks up the views, loads the three title-bar
	 * icons from asset files, applies the WebView settings and registers this fragment as the
	 * click listener. It shows no data; that happens later from onResume.
	 */
	@SuppressLint("InlinedApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_base_product_level3_layout1_group_detail,container, false);
		
		database = new DatabaseHelper(activity);
		// A failure here is only printed, and the fragment goes on with a null DAO.
		try {
			productLevel3Tab1Dao = database.getProductGroup();
		} catch (Exception e) {
			e.printStackTrace();
		}
		scrollView = (AppsViewPagerScrollView) view.findViewById(R.id.scrollview);
		emptyView = (AppsEmptyView) view.findViewById(R.id.emptyview);
		back = (TextView) view.findViewById(R.id.back);
		//图片部分
		viewPager=(AppsPdImagViewPager) view.findViewById(R.id.group_detail_viewpager);
		viewPager.configHW(320, 245);
		collect=(TextView) view.findViewById(R.id.collect);
		group_detail_liner_group_buy_more_detail_label_tx=(TextView) view.findViewById(R.id.back);
		group_detail_btn_buy=(Button) view.findViewById(R.id.group_detail_btn_buy);
		group_detail_liner_group_buy_more_detail=(LinearLayout) view.findViewById(R.id.group_detail_liner_group_buy_more_detail);
		//美食劵的描述
		group_detail_tv_group_buy_juan_name=(TextView) view.findViewById(R.id.group_detail_tv_group_buy_juan_name);
		share = (TextView)view.findViewById(R.id.share);
		//当前价格
		group_detail_tv_c_price=(TextView) view.findViewById(R.id.group_detail_tv_c_price);
		//原价格
		group_detail_tv_pr_price=(TextView) view.findViewById(R.id.group_detail_tv_pr_price);
		//购买人数
		group_detail_tv_group_buy_num=(TextView) view.findViewById(R.id.group_detail_tv_group_buy_num);
		//产品名称
		group_detail_tv_group_buy_info=(TextView) view.findViewById(R.id.group_detail_tv_group_buy_info);
		//美食券名称
		group_detail_tv_group_buy_juan_name=(TextView) view.findViewById(R.id.group_detail_tv_group_buy_juan_name);
		//购买须知
		group_detail_tv_group_buy_known=(WebView) view.findViewById(R.id.group_detail_tv_group_buy_known);
		//分店列表
		group_detail_listview_group_buy_shop=(AppsExpansListView) view.findViewById(R.id.group_detail_listview_group_buy_shop);
		//更多团
		group_detail_listview_group_buy_more_group=(AppsExpansListView) view.findViewById(R.id.group_detail_listview_group_buy_more_group);
		//设置返回按钮背景
		Bitmap backBitmap = LocalImageLoader.getInstance().getBitmap(activity, "assets/projectinfo/www/css/icon-sc-back.png");
		back.setBackgroundDrawable(new BitmapDrawable(backBitmap));
		//设置分享按钮背景
		Bitmap shareBitmap = LocalImageLoader.getInstance().getBitmap(activity, "assets/projectinfo/www/css/icon-sc-share.png");
		share.setBackgroundDrawable(new BitmapDrawable(shareBitmap));
		//设置收藏按钮背景
		cBitmap=LocalImageLoader.getInstance().getBitmap(activity, "assets/projectinfo/www/css/icon-sc-favorites.png");
		collect.setBackgroundDrawable(new BitmapDrawable(cBitmap));
		
		// Both adapters get the list objects created in onCreate. fillData clears and refills
		// those same lists before calling setCount and setAdapter.
		shopAdapter = new GroupShopListAdapter(shopBranchs, activity);
		proAdapter = new ProductListAdapter(morePro, activity);
		//设置webview 配置
		WebSettings webSetting = group_detail_tv_group_buy_known.getSettings();  
	       webSetting.setJavaScriptEnabled(true);  
	       webSetting.setDomStorageEnabled(true);  
	       webSetting.setAllowFileAccess(true);  
	     //不用javascript打开新窗口
	       webSetting.setJavaScriptCanOpenWindowsAutomatically(false);
	       //用户手动获取焦点
	       webSetting.setNeedInitialFocus(false);
		
		
		// Each click listener goes to onClick, which switches on the view id.
		group_detail_liner_group_buy_more_detail.setOnClickListener(this);
		back.setOnClickListener(this);
		collect.setOnClickListener(this);
		share.setOnClickListener(this);
		group_detail_btn_buy.setOnClickListener(this);
		group_detail_liner_group_buy_more_detail_label_tx.setOnClickListener(this);
		group_detail_listview_group_buy_shop.setPullLoadEnable(false);
		group_detail_listview_group_buy_more_group.setPullLoadEnable(false);
		return view;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Runs before onCreateView, so activity, the loading dialog and the three lists are ready
		// when the views and adapters are built.
		super.onCreate(savedInstanceState);
		activity = getActivity();
		// This fragment is passed as the LoadingCancelListener, so onCancelLoadingDialog is the
		// dismiss path.
		loadingDialog = new LoadingDialog(activity, R.style.LoadingDialog, this);
		serverUrl = AppsDataInfo.getInstance(activity).getServer();
		productId = (getArguments() != null && getArguments().getString("id") != null) ? getArguments().getString("id") : "";
		memberId = (String) ConfigUtils.readConfig(activity, "loginFile", "memberId", null, 5);
		picUrls = new ArrayList<String>();
		shopBranchs = new ArrayList<GroupShopBean>();
		morePro = new ArrayList<GroupShopListBean>();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on each return to the fragment. The first time, productDetail is null and initData
		// fetches. After a reply has parsed, fillData only rebinds the new views from the stored
		// data.
		showNavigationBar(false);
		setTitle(activity.getResources().getString(R.string.shop_detail___));
		if (productDetail != null) {
			fillData();
		}  else {
			initData();
		}
	}

	/**
	 * 初始化数据
	 */
	public void initData() {
		if (httpRequest == null) {
			httpRequest = new HttpRequest(getActivity());
		}
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("productId", productId);
		// The located city id defaults to the empty string when none is cached, and it is still
		// sent.
		String city = (String) ConfigUtils.readConfig(activity, "cache.data", "LocatCityId", "", 5);
		paramsMap.put("city", city);
		paramsMap.put("useOfStore", "1");
		// The reply names a callback wrapper, which is why httpRequestDidFinish passes the raw
		// text through AppUtils.subStringToJSONObject before parsing.
		paramsMap.put("jsoncallback", "apps123callback");
		StringBuffer sb = new StringBuffer();
		sb.append(serverUrl).append("/Apps123/tabs_getZXProductDetail.action");
		String url = sb.toString();
		if (loadingDialog != null) {
			// Closed at the start of httpRequestDidFinish and httpRequestDidFail through
			// onCancelLoadingDialog.
			loadingDialog.show(ResourceUtils.getString(activity, R.string.str_loading));
		}
		httpRequest.post(this, url, paramsMap);
	}

	/**
	 * 团购信息填充
	 */
	private void fillData() {
		// 商品图片
		if (productDetail.getProductImageVOList() != null && productDetail.getProductImageVOList().size() > 0) {
			// Only the first image is sent to imageLoader here; the pager gets all non-null URLs
			// further down.
			if (!TextUtils.isEmpty(productDetail.getProductImageVOList().get(0).getImageURL())) {
				imageLoader.loadBitmap(activity, productDetail.getProductImageVOList().get(0).getImageURL(), null,new ImageLoadCallback(this), true);
			}
		}
		
			// The three lists are emptied first because fillData runs again on every resume.
			// Without this, images, branches and related products would pile up as duplicates.
			picUrls.clear();
			shopBranchs.clear();
			morePro.clear();
			// Shows the price with one decimal, so "10" becomes "￥10.0" and "9.99" becomes
			// "￥10.0". A non-numeric price falls through to the catch and is shown as it is.
			try {
				group_detail_tv_c_price.setText("￥"+String.format("%.1f",Double.parseDouble(productDetail.getPrice())));
			} catch (NumberFormatException e) {
				group_detail_tv_c_price.setText("￥"+productDetail.getPrice());
				e.printStackTrace();
			}
			
			//这里设置中划线
			group_detail_tv_pr_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG |Paint.ANTI_ALIAS_FLAG);
			try {
				group_detail_tv_pr_price.setText("价值：￥"+String.format("%.1f",Double.parseDouble(productDetail.getOriginalPrice())));
			} catch (NumberFormatException e) {
				group_detail_tv_pr_price.setText("价值：￥"+productDetail.getOriginalPrice());
				e.printStackTrace();
			}
			
			// The count is treated as zero when it is empty or, after trimming, equals "0", so " 0
			// " counts as zero too.
			if(TextUtils.isEmpty(productDetail.getBuyCount())||productDetail.getBuyCount().trim().equalsIgnoreCase("0")){
				group_detail_tv_group_buy_num.setText("0"+activity.getResources().getString(R.string.group_detail_buy_num));
				group_detail_tv_group_buy_num.setVisibility(View.GONE);
			}else{
				group_detail_tv_group_buy_num.setText(productDetail.getBuyCount()+activity.getResources().getString(R.string.group_detail_buy_num));
				
				group_detail_tv_group_buy_num.setVisibility(View.GONE);
			}
			// The notice is treated as inline HTML with a null base URL, using UTF-8.
			group_detail_tv_group_buy_known.loadDataWithBaseURL(null, productDetail.getNotice(), "text/html", "utf-8", null);
			group_detail_tv_group_buy_info.setText(productDetail.getProductName());
			if (productDetail != null ) {
				if(productDetail.getProductImageVOList() != null
						&& productDetail.getProductImageVOList().size() > 0){
					// Entries with a null URL are skipped, so picUrls can be shorter than the
					// image list.
					for (int i = 0; i < productDetail.getProductImageVOList().size(); i++) {
						if(productDetail.getProductImageVOList().get(i).getImageURL() != null){
							picUrls.add(productDetail.getProductImageVOList().get(i).getImageURL());
						}
						
					}
				}
				// The pager keeps its previous data when no image URL is present.
				if(picUrls.size() > 0){
					viewPager.setDatas(picUrls);
				} 
			}
			if(productDetail != null && productDetail.getBranchInfoVOList() != null
					&& productDetail.getBranchInfoVOList().size() > 0){
				shopBranchs.addAll(productDetail.getBranchInfoVOList());
			}
			if(productDetail != null && productDetail.getRelevantProduct() != null
					&& productDetail.getRelevantProduct().size() > 0){
				morePro.addAll(productDetail.getRelevantProduct());
			}
			// Each adapter is given the refreshed list and then set on its list view again.
			shopAdapter.setCount(shopBranchs);
			proAdapter.setCount(morePro);
			group_detail_listview_group_buy_shop.setAdapter(shopAdapter);
			group_detail_listview_group_buy_more_group.setAdapter(proAdapter);

			// 判断商品是否过期
			if (!TextUtils.isEmpty(productDetail.getTimeout())&& productDetail.getTimeout().equals("1")) {
				group_detail_btn_buy.setBackgroundResource(R.drawable.group_buy_btn_disable_buy);
				group_detail_btn_buy.setText(activity.getResources().getString(R.string.group_right_diable_buy));
			}else{
				group_detail_btn_buy.setText(activity.getResources().getString(R.string.group_right_buy));
				group_detail_btn_buy.setBackgroundResource(R.drawable.group_buy_btn_buy);
			}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			navigationFragment.pop();
			break;
		// Opens the product's remark as the "url" argument of ShopInformationFragment, and only
		// when the remark is non-empty.
		case R.id.group_detail_liner_group_buy_more_detail:
			//查看团购详情
			if (productDetail != null&&!TextUtils.isEmpty(productDetail.getRemark())) {
				ShopInformationFragment shopDetailWebFragment = new ShopInformationFragment();

				Bundle bundle = new Bundle();
				bundle.putString("url", productDetail.getRemark());
				shopDetailWebFragment.setArguments(bundle);
				navigationFragment.pushNext(shopDetailWebFragment, true);
			}
			break;
		case R.id.share:
			if(productDetail!=null){
			shareText = productDetail.getProductName()+"\n￥"+productDetail.getPrice();
			appsShareBtClickt();}
			break;
		// Buying needs loaded data, a timeout value other than "1" and a logged-in user. Otherwise
		// AppUtils.LoginMember is called. The order fragment gets name, price and id, plus the
		// product's member id under the "businessId" key.
		case R.id.group_detail_btn_buy:
			if (productDetail != null) {
				// 判断当前商品是否过期
				if (!TextUtils.isEmpty(productDetail.getTimeout())&& productDetail.getTimeout().equals("1")) {
					return;
				}
				if (AppUtils.isLogin(activity)) {
					GroupBuyOrderFragment orderFragment =new GroupBuyOrderFragment();
							 Bundle bundle=new Bundle();
							 bundle.putString("name", productDetail.getProductName());
							 bundle.putString("price", productDetail.getPrice());
							 bundle.putString("id", productDetail.getId());
							 bundle.putString("businessId", productDetail.getMemberId());
							 orderFragment.setArguments(bundle);
							 navigationFragment.pushNext(orderFragment, true); 		
				}else {
					AppUtils.LoginMember(activity);
				}

			}
			break;
		// Toggles the favourite. Login is checked first, and memberId is read again because the
		// user may have logged in after onCreate read it as null. An existing row is removed;
		// otherwise a row is inserted, and a return of 2 confirms the insert.
		case R.id.collect:
			if (AppUtils.isLogin(activity)) {
				if (memberId == null) {
					memberId = (String) ConfigUtils.readConfig(activity,
							"loginFile", "memberId", null,
							5);
				}
			} else {
				AppUtils.LoginMember(activity);
				return;
			}
			if (iSexistInCollectTab(memberId)) {
				removeFromCollectTab(memberId);
				Toast.makeText(activity,activity.getResources().getString(R.string.micro_mall_collect_remove), 500).show();
				collect.setBackgroundResource(R.drawable.icon_sc_favorites);
			} else {
				int result = collectProductGroup(memberId);
				// Any other result, 1 for an existing row or a failure, changes neither the icon
				// nor the toast.
				if (result == 2) {
					Toast.makeText(activity,activity.getResources().getString(R.string.micro_mall_collect_success), 500).show();
					collect.setBackgroundResource(R.drawable.icon_sc_favorites_added);
				} 
			}
			break;
			default:
				break;
		}
	}

	@Override
	public void httpRequestDidFinish(HttpRequest self, String methodName,
			String result) {
		// The loading dialog is closed before parsing, whatever the outcome.
		onCancelLoadingDialog();
		// An empty reply, or one that AppUtils.subStringToJSONObject cannot turn into an object,
		// leaves the views unchanged and shows no empty view.
		if (!TextUtils.isEmpty(result)) {
			JSONObject jsonObject = AppUtils.subStringToJSONObject(result);
			if (jsonObject != null && !TextUtils.isEmpty(jsonObject.toString())) {
				productDetail = JSON.parseObject(jsonObject.toString(),GroupBuyDetailBean.class);
				if (productDetail != null) {
					emptyView.setVisibility(View.GONE);
					scrollView.setVisibility(View.VISIBLE);
					fillData();
				} else {
					emptyView.setVisibility(View.VISIBLE);
					scrollView.setVisibility(View.GONE);
					emptyView.setEmptyShow();
				}
				// The favourites icon is set from the database even when parsing gave null; in
				// that case iSexistInCollectTab returns false and the plain icon is shown.
				if (iSexistInCollectTab(memberId)) {
					collect.setBackgroundResource(R.drawable.icon_sc_favorites_added);
				} else {
					collect.setBackgroundResource(R.drawable.icon_sc_favorites);
				}
			}
		}

	}

	@Override
	public void httpRequestDidFail(HttpRequest self, String error) {
		// Closes the dialog, hides the scroll view and shows the empty view.
		onCancelLoadingDialog();
		emptyView.setVisibility(View.VISIBLE);
		scrollView.setVisibility(View.GONE);
		emptyView.setEmptyShow();
	}

	/**
	 * 收藏商品
	 */
		public int collectProductGroup(String memberId) {
			try {
				if (productDetail != null) {
					Map<String, Object> map = new HashMap<String, Object>();
					// The duplicate check uses the same three keys as iSexistInCollectTab and
					// removeFromCollectTab: the current tab's customizeTabId, the product id and
					// the member id.
					map.put("customizeTabId", AppUtils.getProductLevel3Layout1FragmentInfo(activity).getCustomizeTabId());
					map.put("recordId", productDetail.getId());
					map.put("memberId", memberId);
					List<ProductGroupObject> results = productLevel3Tab1Dao.queryForFieldValues(map);
					if (results != null && results.size() > 0) {
						return 1;
					}

					ProductGroupObject productObject = new ProductGroupObject();
					// Each field is copied only when non-empty, so blank values keep the entity's
					// defaults.
					if(!TextUtils.isEmpty(productDetail.getId())){
						productObject.setRecordId(productDetail.getId());
					}
					if(!TextUtils.isEmpty(productDetail.getCustomizeTabId())){
						productObject.setCustomizeTabId(productDetail.getCustomizeTabId());
					}
					if(!TextUtils.isEmpty(productDetail.getProductName())){
						productObject.setProductName(productDetail.getProductName());
					}
					if(!TextUtils.isEmpty(productDetail.getProductCode())){
						productObject.setProductCode(productDetail.getProductCode());
					}
					if(!TextUtils.isEmpty(productDetail.getEndDate())){
						productObject.setEndDate(productDetail.getEndDate());
					}
					if(!TextUtils.isEmpty(productDetail.getProductType())){
						productObject.setProductType(productDetail.getProductType());
					}
					if(!TextUtils.isEmpty(memberId)){
						productObject.setMemberId(memberId);
					}
					if(!TextUtils.isEmpty(productDetail.getSizes())){
						productObject.setSizes(productDetail.getSizes());
					}
					if (productDetail.getProductImageVOList() != null
							&& productDetail.getProductImageVOList().size() > 0) {
						// The stored image URL is the first entry of picUrls, which fillData
						// builds from the non-null image URLs.
						if (!TextUtils.isEmpty(picUrls.get(0))) {
							productObject.setImageUrl(picUrls.get(0));
						}
					}
					if(!TextUtils.isEmpty(productDetail.getOriginalPrice())){
						productObject.setOriginalPrice(productDetail.getOriginalPrice());
					}
					if(!TextUtils.isEmpty(productDetail.getPrice())){
						productObject.setPrice(productDetail.getPrice());
					}
					// create returns the number of rows written, so anything above zero counts as
					// a successful insert.
					if (productLevel3Tab1Dao.create(productObject) > 0) {
						return 2;
					}
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
			return 1;
		}

		/**
		 * Returns true when at least one row matches tab id, product id and member id. It returns
		 * false when productDetail is null or the query throws.
		 */
		public boolean iSexistInCollectTab(String memberId) {

			boolean result = false;
			if (productDetail != null) {

				Map<String, Object> map = new HashMap<String, Object>();
				map.put("customizeTabId", AppUtils.getProductLevel3Layout1FragmentInfo(activity).getCustomizeTabId());
				map.put("recordId", productDetail.getId());
				map.put("memberId", memberId);
				try {
					List<ProductGroupObject> results = productLevel3Tab1Dao
							.queryForFieldValues(map);

					if (results != null && results.size() > 0) {
						result = true;
					}
				} catch (SQLException e) {
					e.printStackTrace();
				}

			}
			return result;

		}

		/**
		 * Deletes only the first matching row by its id. It does nothing when productDetail is
		 * null or nothing matches, and exceptions are only printed.
		 */
		public void removeFromCollectTab(String memberId) {

			if (productDetail != null) {

				Map<String, Object> map = new HashMap<String, Object>();
				map.put("customizeTabId", AppUtils.getProductLevel3Layout1FragmentInfo(activity).getCustomizeTabId());
				map.put("recordId", productDetail.getId());
				map.put("memberId", memberId);
				try {
					List<ProductGroupObject> results = productLevel3Tab1Dao
							.queryForFieldValues(map);

					if (results != null && results.size() > 0) {
						productLevel3Tab1Dao.deleteById((results.get(0).getId()));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}
		
		/**
		 * 设置分享内容
		 */
		public String getShareDesContent() {
			String shareDesContent = "";
			if (productDetail != null) {
				String desContent = productDetail.getRemark();
				String proName = productDetail.getProductName();
				if (!TextUtils.isEmpty(desContent)) {
					// The description comes from the remark with HTML tags and HTML entities
					// stripped.
					desContent = ResourceUtils.filterHtmlTag(desContent);
					desContent = ResourceUtils.filterHtmlEncoding(desContent);
				}
				String desProName = productDetail.getProductName();
				String descapp = activity.getResources().getString(
						R.string.share_extra)
						+ "\""
						+ AppsProjectInfo.getInstance(getActivity()).getAppName().toString()+ "\"!";
				// The cached copy of the first image is looked for under the package's
				// cachedImages directory, using the last path segment of its URL; for example,
				// "img/p.jpg" maps to "cachedImages/p.jpg".
				File localFile = null;
				if (productDetail.getProductImageVOList() != null
						&& productDetail.getProductImageVOList().size() > 0
						&& !TextUtils.isEmpty(productDetail
								.getProductImageVOList().get(0).getImageURL())) {
					String imageCachedPath = LocalImageLoader
							.getInstance()
							.getStoragePath(
									activity,
									activity.getPackageName()
											+ "/cachedImages");
					localFile = new File(imageCachedPath
							+ "/"
							+ productDetail
									.getProductImageVOList()
									.get(0)
									.getImageURL()
									.substring(
											productDetail
													.getProductImageVOList()
													.get(0).getImageURL()
													.lastIndexOf("/") + 1));
				}
				// The word budget is 100 when the image is cached and 130 otherwise.
				int picLength = 0;
				if (localFile != null && localFile.exists()) {
					picLength = 100;
				} else {
					picLength = 130;
				}
				// Worked example: with a cached image and a name plus tagline that count as 30,
				// the budget is 70. A description counting 90 is then cut with
				// splitString(desContent, 140).
				int availableContentLength = picLength - ResourceUtils.getWordCount(proName+descapp);
				if(!TextUtils.isEmpty(desContent) && ResourceUtils.getWordCount(desContent) > availableContentLength){
					desContent = ResourceUtils.splitString(desContent, availableContentLength*2);
				}
				shareDesContent = proName +" ￥"+productDetail.getPrice()+"  "+ desContent + "......" + descapp;
			}

			return shareDesContent;
		}

		/**
		 * 设置将要分享的图片，如果没有图片，则返回null
		 */
		public Bitmap getSharePic() {
			if (productDetail != null) {
				if (productDetail.getProductImageVOList() != null
						&& productDetail.getProductImageVOList().size() > 0
						&& !TextUtils.isEmpty(productDetail
								.getProductImageVOList().get(0).getImageURL())) {
					String imageCachedPath = LocalImageLoader
							.getInstance()
							.getStoragePath(activity,
									activity.getPackageName()
											+ "/cachedImages");
					File localFile = new File(imageCachedPath
							+ "/"
							+ productDetail
									.getProductImageVOList()
									.get(0)
									.getImageURL()
									.substring(
											productDetail
													.getProductImageVOList()
													.get(0).getImageURL()
													.lastIndexOf("/") + 1));
					if (localFile.exists()) {
						return AsyncImageLoader.loadBitmapFromUrl(localFile.getPath());
					}
				}
			}
			return null;
		}
		
		/**
		 * 将要分享的图片的本地路径，如果没有图片，则返回null
		 */
		public String getSharePicLocalPath() {
			if (productDetail != null) {
				if (productDetail.getProductImageVOList() != null
						&& productDetail.getProductImageVOList().size() > 0
						&& !TextUtils.isEmpty(productDetail
								.getProductImageVOList().get(0).getImageURL())) {
					String imageCachedPath = LocalImageLoader
							.getInstance()
							.getStoragePath(activity,
									activity.getPackageName()
											+ "/cachedImages");
					File localFile = new File(imageCachedPath
							+ "/"
							+ productDetail
									.getProductImageVOList()
									.get(0)
									.getImageURL()
									.substring(
											productDetail
													.getProductImageVOList()
													.get(0).getImageURL()
													.lastIndexOf("/") + 1));
					if (localFile.exists()) {
						return localFile.getPath();
					}
				}
			}
			return null;
		}
		
		/**
		 * 点击分享按钮 *
		 */
		public void appsShareBtClickt() {
			if (productDetail != null) {
				// 显示分享框
				ShareDialog dialog = new ShareDialog(activity);
				dialog.setCancelable(true);
				dialog.show();
				dialog.setDialogShareItemsBtClickinterfaceListen(new GroupBuyShareDialogListener(this, dialog));
			}
		}

		/**
		 * LoadingDialog 取消
		 */
		@Override
		public void onCancelLoadingDialog() {
			if (loadingDialog != null) {
				loadingDialog.dismiss();
			}
		}
	}
