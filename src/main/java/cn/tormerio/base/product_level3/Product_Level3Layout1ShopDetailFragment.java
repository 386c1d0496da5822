/*
 * Shows one shop's details: onResume posts the "Id" argument to the branch-info action, fastjson
 * turns the reply into a GroupShopBean kept in shopBean, and bindShopData copies it into the
 * views. shopBean is the shared state: until the first successful reply it is null, and the click
 * handlers, collect helpers and share helpers then do nothing or return empty values. A broadcast
 * from the comments page only sets reloadOnResume, so the refetch happens on the next onResume.
 * Collecting toggles a row in a local ORMLite table keyed by customizeTabId, recordId and
 * memberId. The receiver registered in onCreate is released in onDestroy.
 */
package cn.tormerio.base.product_level3;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.tormerio.base.AppsChildFragment;
import cn.tormerio.base.database.DatabaseHelper;
import cn.tormerio.base.database.entity.ProductShopObject;
import cn.tormerio.base.utilities.AppUtils;
import cn.tormerio.base.utilities.ConfigUtils;
import cn.tormerio.base.utilities.HttpRequest;
import cn.tormerio.base.utilities.HttpRequestListener;
import cn.tormerio.base.utilities.ImageLoader;
import cn.tormerio.base.utilities.LocalImageLoader;
import cn.tormerio.base.utilities.AsyncImageLoader;
import cn.tormerio.base.utilities.ResourceUtils;
import cn.tormerio.base.views.AppsEmptyView;
import cn.tormerio.base.views.AppsExpansListView;
import cn.tormerio.base.views.AppsRatingView;
import cn.tormerio.base.views.LoadingCancelListener;
import cn.tormerio.base.views.LoadingDialog;
import cn.tormerio.base.views.ShareDialog;
import cn.tormerio.base.vo.AppsDataInfo;
import cn.tormerio.base.vo.AppsProjectInfo;
import cn.tormerio.base.vo.GroupShopBean;
import cn.tormerio.base.vo.GroupShopListBean;
import cn.tormerio.base.vo.nh.CompanyInfors;
import cn.tormerio.shell.ningxiameishibaoO2O.R;
import cn.tormerio.shell.tabs.lbs_coupon.layout1.DistanceUtils;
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

/***
 * 产品模板三布局1商户详情页面
 * 
 */
public final class Product_Level3Layout1ShopDetailFragment extends AppsChildFragment implements View.OnClickListener,
		HttpRequestListener, LoadingCancelListener  {

	/**
	 * UI对象
	 */
	private ScrollView scrollView;
	private ImageView shopIconView;
	private TextView shopNameText;
	private LinearLayout groupListLayout;
	private AppsRatingView groupRatingView;
	private TextView priceText;
	private TextView buyCountText, distanceText;
	private TextView addressText, phoneText;
	private TextView carText;
	private TextView carTitleText;
	private TextView commentNumberText;
	private TextView commentMemberNameText;
	private AppsRatingView commentRatingView;
	private TextView commentPriceText;
	private TextView commentContentText;
	private TextView shopInfoText;
	private TextView imageNumText;
	private LinearLayout shareLayout;
	private LinearLayout addressLayout;
	private LinearLayout phoneLayout;

	private RelativeLayout shopInfoLayout;
	private LinearLayout bottomLayout;
	private LinearLayout collectLayout;
	private RelativeLayout commentLayout;
	private LinearLayout commentsLayout;
	private AppsExpansListView groupListView;
	private ProductListAdapter groupListAdapter;

	private ImageView collectIcon;
	private LoadingDialog loadingDialog;
	private AppsEmptyView emptyView;

	/**
	 * Base server address read in onCreate; initData appends the action path to it.
	 */
	private String serverUrl;// 当前应用URL
	private HttpRequest httpRequest;
	/**
	 * Last parsed reply, or null before any successful request; onResume uses it to choose between
	 * refetching and rebinding.
	 */
	GroupShopBean shopBean;
	/**
	 * Created in onCreate and emptied in onCreateView before being handed to the adapter, so
	 * onCreate must have run first.
	 */
	private List<GroupShopListBean> shopGroupList;

	/**
	 * Sent as tabContentId; an empty string when the arguments carry no "Id".
	 */
	private String contentId; // 产品id
	private String shareText;
	/**
	 * Read with a null default, so it stays null until a login is stored; the collect click reads
	 * it again if it is still null.
	 */
	private String memberId;

	/**
	 * Kept as strings from the cache config with empty defaults; bindShopData parses them only
	 * when both are non-empty.
	 */
	private String userLatitude;
	private String userLongitude;

	FragmentActivity activity;

	/**
	 * Stays null if getProductShop throws in onCreateView; the collect helpers query through it.
	 */
	private Dao<ProductShopObject, Integer> productShopDao = null;
	DatabaseHelper databaseHelper;
	
	/**
	 * Static receiver holding an explicit fragment reference; it only raises the flag, and the
	 * reload itself happens in onResume.
	 */
	public static class MyBroadcastReceiver extends BroadcastReceiver{
		final Product_Level3Layout1ShopDetailFragment fragment;
		public MyBroadcastReceiver(Product_Level3Layout1ShopDetailFragment fragment){
			this.fragment=fragment;
		}
		@Override
		public void onReceive(Context context, Intent intent) {
			fragment.reloadOnResume=true;
		}
		
	}
	
	private MyBroadcastReceiver receiver;
	
	/**
	 * Set by the receiver, read and cleared by onResume after it refetches.
	 */
	boolean reloadOnResume=false;

	/*
	 * 绘制页面(non-Javadoc)
	 */

	@Override
	@SuppressLint("InlinedApi")
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated without a parent; the fragment manager attaches the returned view.
		View view = inflater.inflate(R.layout.fragment_base_product_level3_layout1_shop_detail, null);

		// 数据库
		databaseHelper = new DatabaseHelper(activity);
		try {
			productShopDao = databaseHelper.getProductShop();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Empties the list shared with the adapter so a recreated view starts without entries left
		// from the previous one.
		shopGroupList.clear();
		scrollView = (ScrollView) view.findViewById(R.id.scroll);
		emptyView = (AppsEmptyView) view.findViewById(R.id.emptyview);
		shopIconView = (ImageView) view.findViewById(R.id.shop_detail_img_icon);
		shopNameText = (TextView) view.findViewById(R.id.shop_detail_tv_name);
		commentsLayout = (LinearLayout) view.findViewById(R.id.comments);
		groupListLayout = (LinearLayout) view.findViewById(R.id.shop_detail_liner_buy_group_list);
		groupRatingView = (AppsRatingView) view.findViewById(R.id.shop_detail_linear_group_star);
		priceText = (TextView) view.findViewById(R.id.shop_detail_tv_price);
		buyCountText = (TextView) view.findViewById(R.id.shop_detail_tv_buy_count);
		distanceText = (TextView) view.findViewById(R.id.shop_detail_tv_buy_distance);
		addressText = (TextView) view.findViewById(R.id.shop_detail_tv_buy_address);
		phoneText = (TextView) view.findViewById(R.id.shop_detail_tv_buy_phone);
		carText = (TextView) view.findViewById(R.id.shop_detail_group_tv_car);
		carTitleText = (TextView) view.findViewById(R.id.shop_detail_group_tv_car_title);
		commentNumberText = (TextView) view.findViewById(R.id.shop_detail_group_tv_comment_number);
		commentMemberNameText = (TextView) view.findViewById(R.id.shop_detail_group_tv_comment_member_name);
		commentRatingView = (AppsRatingView) view.findViewById(R.id.shop_detail_group_liner_comment_star);
		commentPriceText = (TextView) view.findViewById(R.id.shop_detail_group_tv_comment_price);
		commentContentText = (TextView) view.findViewById(R.id.shop_detail_group_tv_comment_content);
		shopInfoText = (TextView) view.findViewById(R.id.shop_detail_group_tv_comment_shop_info);

		imageNumText = (TextView) view.findViewById(R.id.shop_detail_tv_img_num);
		shareLayout = (LinearLayout) view.findViewById(R.id.liner_share);
		addressLayout = (LinearLayout) view.findViewById(R.id.shop_detail_liner_buy_address);
		phoneLayout = (LinearLayout) view.findViewById(R.id.shop_detail_liner_buy_phone);

		shopInfoLayout = (RelativeLayout) view.findViewById(R.id.shop_detail_group_Liner_comment_shop_info);
		bottomLayout = (LinearLayout) view.findViewById(R.id.liner_bottom);
		collectLayout = (LinearLayout) view.findViewById(R.id.liner_colect);
		commentLayout = (RelativeLayout) view.findViewById(R.id.relative_comment);

		groupListView = (AppsExpansListView) view.findViewById(R.id.shop_detail_group_list);
		groupListAdapter = new ProductListAdapter(shopGroupList, activity);
		// Pull-to-load is off; the list is filled once from the shop reply.
		groupListView.setPullLoadEnable(false);

		collectIcon = (ImageView) view.findViewById(R.id.imageStar);

		// Events
		collectLayout.setOnClickListener(this);
		bottomLayout.setOnClickListener(this);
		commentLayout.setOnClickListener(this);
		shopIconView.setOnClickListener(this);
		shopInfoLayout.setOnClickListener(this);
		phoneLayout.setOnClickListener(this);
		commentsLayout.setOnClickListener(this);
		addressLayout.setOnClickListener(this);
		shareLayout.setOnClickListener(this);

		return view;
	}

	/*
	 * 创建(non-Javadoc)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = getActivity();

		// Passes this fragment as the cancel listener, so cancelling the dialog calls
		// onCancelLoadingDialog.
		loadingDialog = new LoadingDialog(getActivity(), R.style.LoadingDialog, this);

		serverUrl = AppsDataInfo.getInstance(activity).getServer();
		shopGroupList = new ArrayList<GroupShopListBean>();

		Bundle argument = getArguments();
		// Falls back to "" when there are no arguments or no "Id", so the request parameter is
		// never null.
		contentId = (argument != null && argument.getString("Id") != null) ? argument.getString("Id") : "";
		memberId = (String) ConfigUtils.readConfig(activity, "loginFile", "memberId", null, 5);

		userLatitude = (String) ConfigUtils.readConfig(activity, "cache.data", "UserLocationLatitude", "", 5);
		userLongitude = (String) ConfigUtils.readConfig(activity, "cache.data", "UserLocationLongitude", "", 5);
		
		// 评论页面发出广播后，下次显示时重新加载
		IntentFilter filter=new IntentFilter();
		// Action name the comments page broadcasts; on receipt the page is refetched on the next
		// onResume, not at once.
		filter.addAction("Product_Level3Layout1ShopCommentsFragment");
		receiver=new MyBroadcastReceiver(this);
		// Registered on the activity rather than the fragment, which is why onDestroy must
		// unregister it.
		activity.registerReceiver(receiver, filter);

	}

	/*
	 * 焦点获取(non-Javadoc)
	 * @See android.support.v4.app.Fragment#onResume()
	 */
	@Override
	public void onResume() {
		super.onResume();
		setTitle(activity.getResources().getString(R.string.shop_detail___));

		// Three cases: no bean yet fetches; a bean plus the reload flag refetches and clears the
		// flag; a bean without the flag rebinds it into the freshly created views.
		if (shopBean != null) {
			if (reloadOnResume) {
				initData();
				reloadOnResume=false;
			} else {
				bindShopData();
			}
		} else {
			initData();
		}

		// On the very first resume shopBean is null, so this shows the uncollected icon;
		// httpRequestDidFinish sets the icon again once the id is known.
		if (iSexistInCollectTab(memberId)) {
			collectIcon.setBackgroundResource(R.drawable.icon_collect_b);
		} else {
			collectIcon.setBackgroundResource(R.drawable.group_detail_celoct);
		}
	}

	/**
	 * Creates the HttpRequest lazily and posts with this fragment as listener; the reply arrives
	 * in httpRequestDidFinish or httpRequestDidFail.
	 */
	public void initData() {

		if (httpRequest == null) {
			httpRequest = new HttpRequest(this.getActivity());
		}

		Map<String, String> params = new HashMap<String, String>();
		// The raw reply is later passed through AppUtils.subStringToJSONObject before parsing.
		params.put("jsoncallback", "apps123callback");
		params.put("tabContentId", contentId);
		params.put("showComment", "1");

		StringBuffer sbRequestUrl = new StringBuffer();
		sbRequestUrl.append(serverUrl).append("/Apps123/tabs_getSingleBranchInfo.action");
		String url = sbRequestUrl.toString();

		// Shown before posting; both callbacks dismiss it through onCancelLoadingDialog.
		if (loadingDialog != null) {
			loadingDialog.show(ResourceUtils.getString(activity, R.string.str_loading));
		}
		httpRequest.post(this, url, params);

	}

	@Override
	public void onCancelLoadingDialog() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}

	/**
	 * An empty reply or one that yields no JSON object is ignored: the dialog closes but neither
	 * the empty view nor the content is toggled.
	 */
	@Override
	public void httpRequestDidFinish(HttpRequest httpHelper, String tag, String result) {

		this.onCancelLoadingDialog();

		if (!TextUtils.isEmpty(result)) {

			JSONObject json = AppUtils.subStringToJSONObject(result);
			if (json != null && !TextUtils.isEmpty(json.toString())) {

				// fastjson maps the JSON fields onto GroupShopBean; a null result switches to the
				// empty view instead of binding.
				shopBean = JSON.parseObject(json.toString(), GroupShopBean.class);
				if (shopBean != null) {
					emptyView.setVisibility(View.GONE);
					scrollView.setVisibility(View.VISIBLE);
					bindShopData();

				} else {
					emptyView.setVisibility(View.VISIBLE);
					scrollView.setVisibility(View.GONE);
					emptyView.setEmptyShow();
				}

				// Repeated here because the collection lookup needs shopBean's id, which was
				// unavailable during the earlier onResume check.
				if (iSexistInCollectTab(memberId)) {
					collectIcon.setBackgroundResource(R.drawable.icon_collect_b);
				} else {
					collectIcon.setBackgroundResource(R.drawable.group_detail_celoct);
				}
			}
		}
	}

	/**
	 * Needs shopBean non-null, since its first line dereferences it; both callers only call it
	 * after checking.
	 */
	private void bindShopData() {
		if (!TextUtils.isEmpty(shopBean.getThumbnail())) {
			ImageLoader.imageload(activity, shopIconView, shopBean.getThumbnail());
		} else {
			shopIconView.setBackgroundResource(R.drawable.icon_defult);
		}
		shopNameText.setText(shopBean.getBranchName());

		if (!TextUtils.isEmpty(shopBean.getRating())) {
			// Passes just the first character of the trimmed rating, so "4.5" becomes '4'; an
			// empty rating shows '5'.
			groupRatingView.setRating(shopBean.getRating().trim().charAt(0));
		} else {
			groupRatingView.setRating('5');
		}

		if (!TextUtils.isEmpty(shopBean.getDiscountType())) {

			// Type "1" shows a per-person price with one decimal, so "58" becomes "￥58.0/人" and a
			// non-numeric value is shown raw; any other type shows the value followed by 折, e.g.
			// "8.5折". With no type the price text is left as it was.
			if (shopBean.getDiscountType().trim().equalsIgnoreCase("1")) { // 是否是折扣（0:折扣
																			// ，1：现价）
				try {
					String price = "￥" + String.format("%.1f", Double.parseDouble(shopBean.getDiscount())) + "/人";
					priceText.setText(price);
				} catch (NumberFormatException e) {
					priceText.setText("￥" + shopBean.getDiscount() + "/人");
					e.printStackTrace();
				}

			} else {
				priceText.setText(shopBean.getDiscount() + "折");
			}

		}

		// 阅读量
		try {
			// Displays the count plus 500, so "120" shows "620"; a value that is not an integer is
			// shown unchanged.
			buyCountText.setText(Integer.parseInt(shopBean.getReadTimes()) + 500 + "");
		} catch (NumberFormatException e) {
			e.printStackTrace();
			buyCountText.setText(shopBean.getReadTimes());
		}

		// 距离
		if (!TextUtils.isEmpty(userLatitude) && !TextUtils.isEmpty(userLongitude)) {
			if (!TextUtils.isEmpty(shopBean.getLatitude()) && !TextUtils.isEmpty(shopBean.getLongitude())) {
				int distance = (int) DistanceUtils.getDistance(Double.parseDouble(userLatitude),
						Double.parseDouble(userLongitude), Double.parseDouble(shopBean.getLatitude()),
						Double.parseDouble(shopBean.getLongitude()));

				// Rounds by range: 2345 m shows "2.3km", 57 m shows "<100m", and 467 m becomes
				// 467/10 = 46 by integer division, times 10, giving "460m".
				if (distance >= 1000) {
					double distanceD = distance / 1000.0;
					distanceText.setText(String.format("%.1f", distanceD) + "km");
				} else if (distance < 100) {
					distanceText.setText("<100m");
				} else {
					distanceText.setText((int) Math.floor(distance / 10) * 10 + "m");
				}
			}
		}

		addressText.setText(shopBean.getAddress());
		phoneText.setText(shopBean.getTel());
		// The list section is hidden when the reply has no products; otherwise the adapter
		// receives the product list and is set again.
		if (shopBean.getProductVOList() != null && shopBean.getProductVOList().size() > 0) {
			groupListLayout.setVisibility(View.VISIBLE);
			// 绑定列表
			groupListAdapter.setCount(shopBean.getProductVOList());
			groupListView.setAdapter(groupListAdapter);
		} else {
			groupListLayout.setVisibility(View.GONE);
		}

		// Shows the comment block only when the reply carries a comment object; the per-person
		// spend is formatted like the shop price, e.g. "45" becomes "￥45.0/人".
		if (shopBean != null && shopBean.getCommentVO() != null) {
			commentLayout.setVisibility(View.VISIBLE);
			commentNumberText.setText("(" + shopBean.getCommentVO().getCommentNum() + ")");
			commentContentText.setText(shopBean.getCommentVO().getComment());
			commentMemberNameText.setText(shopBean.getCommentVO().getCommentator());

			try {
				String price = "￥"
						+ String.format("%.1f", Double.parseDouble(shopBean.getCommentVO().getCapitaConsumption()))
						+ "/人";
				commentPriceText.setText(price);
			} catch (NumberFormatException e) {
				commentPriceText.setText("￥" + shopBean.getCommentVO().getCapitaConsumption() + "/人");
				e.printStackTrace();
			}

		} else {
			commentLayout.setVisibility(View.GONE);
		}

		// Hidden first, then shown only when a short description exists; HTML entities are decoded
		// before tags are stripped.
		shopInfoLayout.setVisibility(View.GONE);
		if (!TextUtils.isEmpty(shopBean.getShortDescription())) {
			shopInfoLayout.setVisibility(View.VISIBLE);
			shopInfoText.setText(ResourceUtils.filterHtmlTag(ResourceUtils.filterHtmlEncoding(shopBean
					.getShortDescription())));
		} else {
			shopInfoLayout.setVisibility(View.GONE); // 商家介绍（网页)
		}
		// Comment rating uses the first character of the trimmed value, like the shop rating;
		// without one the view keeps its previous rating.
		if (shopBean.getCommentVO() != null) {
			if (!TextUtils.isEmpty(shopBean.getCommentVO().getRating())) {
				commentRatingView.setRating(shopBean.getCommentVO().getRating().trim().charAt(0));
			}
		}
		// With no images the counter is hidden and the icon disabled, so clicking it cannot open
		// the image list.
		if (shopBean.getImageList() != null && shopBean.getImageList().size() > 0) {
			imageNumText.setText(shopBean.getImageList().size() + "");
		} else {
			imageNumText.setText("0");
			imageNumText.setVisibility(View.GONE);
			shopIconView.setEnabled(false);
		}
	}

	/**
	 * 分享
	 */
	public void appsShareBtClickt() {
		// Ignored until data has loaded; ShopShareDialogListener receives the fragment and the
		// dialog to handle the chosen share target.
		if (shopBean != null) {
			// 弹出分享菜单
			ShareDialog shareDialog = new ShareDialog(activity);
			shareDialog.setCancelable(true);
			shareDialog.show();
			shareDialog.setDialogShareItemsBtClickinterfaceListen(new ShopShareDialogListener(this, shareDialog));
		}
	}

	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.shop_detail_liner_buy_phone:
			/*
			 * 消费商户打电话
			 */
			if (shopBean != null) {
				ResourceUtils.sendTel(activity, shopBean.getTel());
			}
			break;

		case R.id.shop_detail_liner_buy_address:
			/*
			 * 消费商户查看地址
			 */
			if (shopBean != null) {
				CompanyMapFragment companyMapFragment = new CompanyMapFragment();
				Bundle data = new Bundle();
				CompanyInfors companyInfos = new CompanyInfors();

				// 如果有经纬度，传经纬度
				if (!TextUtils.isEmpty(shopBean.getLatitude())) {
					companyInfos.setLatitude(shopBean.getLatitude());
					companyInfos.setLongitude(shopBean.getLongitude());
				} else {
					// 没有经纬度就传用户当前的位置
					companyInfos.setLatitude(userLatitude);
					companyInfos.setLongitude(userLongitude);
				}
				companyInfos.setAddress(shopBean.getAddress());
				data.putSerializable("companyInfors", companyInfos);

				companyMapFragment.setArguments(data);
				navigationFragment.pushNext(companyMapFragment, true);
			}
			break;

		case R.id.shop_detail_group_Liner_comment_shop_info:
			/*
			 * 商家介绍
			 */
			if (shopBean != null) {
				ShopInformationFragment shopInfoDetail = new ShopInformationFragment();
				Bundle data = new Bundle();
				// The short description itself is what goes under the "url" key for the
				// information page.
				data.putString("url", shopBean.getShortDescription());
				shopInfoDetail.setArguments(data);
				navigationFragment.pushNext(shopInfoDetail, true);
			}
			break;

		case R.id.liner_share:
			// 进行分享
			if (shopBean != null) {
				shareText = shopBean.getBranchName() + "\n" + shopBean.getAddress();
			}

			appsShareBtClickt();
			break;

		case R.id.liner_colect:
			// 收藏
			if (AppUtils.isLogin(activity)) {

				// memberId was read in onCreate and may still be null if the user logged in since
				// then.
				if (memberId == null) {
					memberId = (String) ConfigUtils.readConfig(activity, "loginFile", "memberId", null, 5);
				}

				if (iSexistInCollectTab(memberId)) {
					// 收藏中删除
					removeFromCollectTab(memberId);
					Toast.makeText(activity, activity.getResources().getString(R.string.micro_mall_collect_remove),
							500).show();
					collectIcon.setBackgroundResource(R.drawable.group_detail_celoct);
					return;
				}

				int flag = this.collectProductGroup(memberId);
				if (flag == 2) {
					Toast.makeText(activity, activity.getResources().getString(R.string.micro_mall_collect_success),
							500).show();
					collectIcon.setBackgroundResource(R.drawable.icon_collect_b);
				}
			} else {
				AppUtils.LoginMember(activity);
			}

			break;
		// Both comment areas open the comments page; this one passes only the branch id, the other
		// also passes the name and comment count.
		case R.id.comments: // 查看更多评论
			// 进行页面跳转
			if (shopBean != null) {
				ShopCommentsFragment comments=new ShopCommentsFragment();
				Bundle data = new Bundle();
				data.putString("branchInfoId", shopBean.getId());
				comments.setArguments(data);
				navigationFragment.pushNext(comments, true);
			}
			break;
		case R.id.shop_detail_img_icon:
				// 进行页面跳转
			if (shopBean != null) {
				// Reachable only while the icon is enabled, i.e. when the shop has images.
				ShopImageListFragment shopImageFragment = new ShopImageListFragment();
				Bundle data = new Bundle();
				data.putString("branchInfoId", shopBean.getId());
				shopImageFragment.setArguments(data);
				navigationFragment.pushNext(shopImageFragment, true);
			}
			break;
		case R.id.relative_comment:
			if (shopBean != null) {
				ShopCommentsFragment comments=new ShopCommentsFragment();
				Bundle data = new Bundle();
				data.putString("name", shopBean.getBranchName());
				data.putString("branchInfoId", shopBean.getId());
				if (shopBean != null && shopBean.getCommentVO() != null) {
					// The comment count travels under the key "commnet", spelled as the receiving
					// page reads it here.
					data.putString("commnet", shopBean.getCommentVO().getCommentNum());
				}
				comments.setArguments(data);
				navigationFragment.pushNext(comments, true);
			}
			break;

		}
	}

	/*
	 * 收藏此单品
	 */
	public int collectProductGroup(String memberId) {
		// Returns 1 by default and 2 only when a new row was created; an existing row, a null bean
		// or an SQLException all yield 1.
		int flag = 1;
		try {
			if (shopBean != null) {

				Map<String, Object> map = new HashMap<String, Object>();
				map.put("customizeTabId", AppUtils.getO2OBranchesEnquiry(activity).getCustomizeTabId());
				map.put("recordId", shopBean.getId());
				map.put("memberId", memberId);

				// Queries with the same three keys as iSexistInCollectTab and
				// removeFromCollectTab, so a shop is stored at most once per tab and member
				// through this path.
				List<ProductShopObject> list = productShopDao.queryForFieldValues(map);
				if (list == null || list.size() <= 0) {
					ProductShopObject shopObject = new ProductShopObject();
					// Only non-empty bean fields are copied, so missing values stay at the
					// entity's defaults.
					if (!TextUtils.isEmpty(shopBean.getId())) {
						shopObject.setRecordId(shopBean.getId());
					}
					shopObject.setCustomizeTabId(AppUtils.getO2OBranchesEnquiry(activity).getCustomizeTabId());
					if (!TextUtils.isEmpty(shopBean.getBranchName())) {
						shopObject.setBranchName(shopBean.getBranchName());
					}
					if (!TextUtils.isEmpty(shopBean.getAddress())) {
						shopObject.setAddress(shopBean.getAddress());
					}
					if (!TextUtils.isEmpty(shopBean.getThumbnail())) {
						shopObject.setPic1(shopBean.getThumbnail());
					}
					if (!TextUtils.isEmpty(shopBean.getPrice())) {
						shopObject.setPrice(shopBean.getPrice());
					}
					if (!TextUtils.isEmpty(memberId)) {
						shopObject.setMemberId(memberId);
					}

					if (!TextUtils.isEmpty(shopBean.getPhone())) {
						shopObject.setPhone(shopBean.getPhone());
					}

					if (!TextUtils.isEmpty(shopBean.getReadTimes())) {
						shopObject.setReadTimes(shopBean.getReadTimes());
					}

					if (!TextUtils.isEmpty(shopBean.getDiscount())) {
						shopObject.setDiscount(shopBean.getDiscount());
					}

					if (!TextUtils.isEmpty(shopBean.getRating())) {
						shopObject.setRating(shopBean.getRating());
					}

					if (!TextUtils.isEmpty(shopBean.getLatitude())) {
						shopObject.setGgLatitude(shopBean.getLatitude());
					}

					if (!TextUtils.isEmpty(shopBean.getLongitude())) {
						shopObject.setGgLongitude(shopBean.getLongitude());
					}

					if (!TextUtils.isEmpty(shopBean.getDiscountType())) {
						shopObject.setDiscountType(shopBean.getDiscountType());
					}

					if (!TextUtils.isEmpty(shopBean.getHasAppProduct())) { // 是否是商家的APP单品
																			// （0:是
																			// ，1：否）
						shopObject.setHasAppProduct(shopBean.getHasAppProduct());
					}

					// Stores the distance as displayed, e.g. "460m" or "<100m", not the numeric
					// metres.
					if (!TextUtils.isEmpty(distanceText.getText())) {
						shopObject.setIndistance(distanceText.getText().toString());
					}
					if (productShopDao.create(shopObject) > 0) {
						flag = 2;
					}
				}

			}
		} catch (SQLException e) {
			e.printStackTrace();
		}

		return flag;
	}

	/**
	 * 检查是否存在在收藏
	 */
	public boolean iSexistInCollectTab(String memberId) {
		// Returns false when no bean has loaded or the query throws, so the uncollected icon is
		// shown in those cases.
		boolean isFlag = false;

		if (shopBean != null) {
			Map<String, Object> map = new HashMap<String, Object>();

			map.put("customizeTabId", AppUtils.getO2OBranchesEnquiry(activity).getCustomizeTabId());
			map.put("recordId", shopBean.getId());
			map.put("memberId", memberId);

			try {
				List<ProductShopObject> list = productShopDao.queryForFieldValues(map);
				if (list != null && list.size() > 0) {
					isFlag = true;
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}

		}
		return isFlag;
	}

	/**
	 * 移出收藏
	 */
	public void removeFromCollectTab(String memberId) {
		if (shopBean != null) {
			Map<String, Object> map = new HashMap<String, Object>();

			map.put("customizeTabId", AppUtils.getO2OBranchesEnquiry(activity).getCustomizeTabId());
			map.put("recordId", shopBean.getId());
			map.put("memberId", memberId);
			try {
				List<ProductShopObject> list = productShopDao.queryForFieldValues(map);
				if (list != null && list.size() > 0) {
					// Deletes only the first matching row found by the three-key query.
					productShopDao.deleteById(list.get(0).getId());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 获取分享描述内容
	 * 
	 * @return
	 */
	public String getShareDesContent() {
		// Builds "title description......suffix", where the suffix names the app; with no bean it
		// returns "".
		String content = "";
		if (shopBean != null) {
			String des = shopBean.getShortDescription();
			String title = shopBean.getBranchName();
			content = des;
			if (!TextUtils.isEmpty(des)) {
				// Strips tags first and then decodes entities, the reverse of the order used in
				// bindShopData.
				content = ResourceUtils.filterHtmlEncoding(ResourceUtils.filterHtmlTag(content));
			}
			title = shopBean.getBranchName();

			String newTitle = activity.getResources().getString(R.string.share_extra) + "\""
					+ AppsProjectInfo.getInstance(getActivity()).getAppName().toString() + "\"!";
			// 判断分享的图片是否存在
			int maxWordcount = 135;
			File shareFile = null;
			if (!TextUtils.isEmpty(shopBean.getPic1())) {
				String filePath = LocalImageLoader.getInstance().getStoragePath(activity,
						activity.getPackageName() + "/cachedImages");
				// Cached file name is the part of pic1 after its last "/", inside the package's
				// cachedImages storage folder; the two picture helpers below build the same path.
				shareFile = new File(filePath + "/"
						+ shopBean.getPic1().substring(shopBean.getPic1().lastIndexOf("/") + 1));
			}
			// 图片存在时允许的字数减少
			if (shareFile != null && shareFile.exists()) {
				maxWordcount = 105;
			}
			// 用最大字数减去标题的字数，得到描述可用的字数（截取时按每字2个长度计算）
			int descount = maxWordcount - ResourceUtils.getWordCount(title + newTitle);
			// 判断作品的描述是否存在
			if (!TextUtils.isEmpty(content)) {
				if (ResourceUtils.getWordCount(content) > descount) {
					content = ResourceUtils.splitString(content, descount * 2);
				}
			}

			content = title + " " + content + "......" + newTitle;
			return content;
		} else {
			return content;
		}
	}

	/**
	 * 获取分享图片
	 * 
	 * @return
	 */
	public Bitmap getSharePic() {
		// Returns null unless pic1 is set and its cached file exists on disk.
		Bitmap bitmap = null;
		if (shopBean != null && !TextUtils.isEmpty(shopBean.getPic1())) {
			String shareSellerFIlePath = LocalImageLoader.getInstance().getStoragePath(activity,
					activity.getPackageName() + "/cachedImages");
			File sellerShareFile = new File(shareSellerFIlePath + "/"
					+ shopBean.getPic1().substring(shopBean.getPic1().lastIndexOf("/") + 1));
			if (sellerShareFile.exists()) {
				bitmap = AsyncImageLoader.loadBitmapFromUrl(sellerShareFile.getPath());
			}
		}

		return bitmap;
	}

	/**
	 * 获取分享图片的本地路径
	 * 
	 * @return
	 */
	public String getSharePicLocalPath() {
		// Same cache path as getSharePic; returns the path only when the file exists, else null.
		File sellerShareFile = null;
		if (shopBean != null && !TextUtils.isEmpty(shopBean.getPic1())) {
			String shareSellerFIlePath = LocalImageLoader.getInstance().getStoragePath(activity,
					activity.getPackageName() + "/cachedImages");
			sellerShareFile = new File(shareSellerFIlePath + "/"
					+ shopBean.getPic1().substring(shopBean.getPic1().lastIndexOf("/") + 1));
			if (sellerShareFile.exists()) {
				return sellerShareFile.getPath();
			}
		}

		return null;
	}

	@Override
	public void httpRequestDidFail(HttpRequest httpHelper, String tag) {
		// Any request failure switches to the empty view, hiding any content bound earlier.
		this.onCancelLoadingDialog();
		emptyView.setVisibility(View.VISIBLE);
		scrollView.setVisibility(View.GONE);
		emptyView.setEmptyShow();

	}

	/**
	 * 释放资源
	 */
	@Override
	public void onDestroy() {
	    // Pairs with the registration in onCreate; the receiver stays attached to the activity
	    // until here.
	    activity.unregisterReceiver(receiver);
	    
		super.onDestroy();
	}
}
