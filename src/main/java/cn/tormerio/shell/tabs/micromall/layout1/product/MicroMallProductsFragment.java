/*
 * Shows a mall's products by category, with a horizontal category bar, a drop-down category list,
 * a paged product list and a floating menu. onResume either restores what is already held or calls
 * loadCategories. CategoryRequestCallback then fills categories, picks selectedIndex and
 * categoryCode, and calls onRefresh, which asks loadProducts for page 1. ProductListCallback fills
 * products and the paging state. The package-private fields are state shared with those callbacks
 * and the listener classes, which read and write them directly. Selecting a category, from the bar
 * through didClick or from the drop-down, sets selectedIndex and categoryCode before any product
 * request reads them.
 */
package cn.tormerio.shell.tabs.micromall.layout1.product;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.tormerio.base.AppsChildFragment;
import cn.tormerio.base.AppsFragment;
import cn.tormerio.base.AppsFragmentActivity;
import cn.tormerio.base.utilities.AppUtils;
import cn.tormerio.base.utilities.DisplayUtils;
import cn.tormerio.base.utilities.HttpRequest;
import cn.tormerio.base.utilities.ResourceUtils;
import cn.tormerio.base.views.AppsEmptyView;
import cn.tormerio.base.views.AppsRefreshListView;
import cn.tormerio.base.views.LoadingCancelListener;
import cn.tormerio.base.views.LoadingDialog;
import cn.tormerio.base.views.PullLoadListener;
import cn.tormerio.base.views.PullRefreshListener;
import cn.tormerio.base.vo.AppsDataInfo;
import cn.tormerio.base.vo.AppsFragmentInfo;
import cn.tormerio.base.vo.CategoryVO;
import cn.tormerio.base.vo.SpecialPhotoInfoTabVO;
import cn.tormerio.shell.ningxiameishibaoO2O.R;
import cn.tormerio.shell.tabs.micromall.layout1.order.MicroMallLayout1OrderFragment;
import cn.tormerio.shell.tabs.micromall.layout1.shoppingcar.MicroMallLayout1CarFragment;
import cn.tormerio.shell.tabs.micromall.layout1.view.AppsProductsView;
import cn.tormerio.shell.tabs.micromall.layout1.view.composerLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 商产列表
 */
public final class MicroMallProductsFragment extends AppsChildFragment implements View.OnClickListener, PullRefreshListener,
PullLoadListener, LoadingCancelListener, AppsTitleListener {
	
	/**
	 * Activity this fragment is attached to, captured in onCreate and used for resources, the
	 * dialog and the login and member screens.
	 */
	private Context context;
	private String serverUrl;
	/**
	 * A new request object is made for each category load; productRequest, by contrast, is created
	 * once and reused for every page.
	 */
	private HttpRequest categoryRequest;
	private HttpRequest productRequest;
	/**
	 * Created in onCreate with this fragment as its cancel listener; shown before each request and
	 * dismissed through onCancelLoadingDialog.
	 */
	private LoadingDialog loadingDialog;

	/**
	 * Tab id read in onCreateView and sent with both category and product requests.
	 */
	private String customizeTabId;
	/**
	 * Created empty in onCreate and handed to both category adapters; CategoryRequestCallback may
	 * swap in a new list, which it passes on through setCount.
	 */
	ArrayList<CategoryVO> categories;
	/** 所有商品 */
	ArrayList<SpecialPhotoInfoTabVO.SpecialPageInfo> products;
	CategoryBarAdapter categoryBarAdapter;
	ImageView categoryButton;
	RelativeLayout topLayout;
	RelativeLayout contentLayout;
	AppsProductsView productsView;

	CategoryAdapter categoryAdapter;
	AppsRefreshListView categoryListView;

	AppsEmptyView emptyView;
	/**
	 * Page number last reported by the server; onLoadMore asks for the page after it.
	 */
	int currentPage = 1;
	/**
	 * Set by ProductListCallback once the held products reach the server's total count; it stops
	 * onLoadMore, and onResume restores it into the list view.
	 */
	boolean isLastPage;
	/** 缓存当前选中点击按钮中的TextView **/
	private View selectedCategoryView;
	/**
	 * Index into categories of the selected category, kept across reloads; CategoryRequestCallback
	 * resets it to 0 when a new list is shorter.
	 */
	int selectedIndex = 0;
	/**
	 * Code of the selected category, sent with every product request, so it must be set before
	 * loadProducts runs.
	 */
	String categoryCode;
	/** 下拉刷新ListView **/
	AppsRefreshListView productListView;
	SpecialPhotoInfoTabVO photoInfoTab;
	ProductListAdapter productListAdapter;

	/** 悬浮按钮 **/
	composerLayout composer;
	
	/**
	 * One-shot flag for ScrollPreDrawListener; onResume sets it, and the listener clears it after
	 * scrolling the bar.
	 */
	boolean needsScroll = true;

	/**
	 * 加载商产列表
	 * 
	 * @param page 页码
	 */
	private void loadProducts(final int page) {
		// Created on first use and kept for later pages.
		if (productRequest == null) {
			productRequest = new HttpRequest(getActivity());
		}
		// The page number also goes to ProductListCallback, which clears the held products only
		// for page 1 and appends for any other page.
		Map<String, String> params = new HashMap<String, String>();
		params.put("customizeTabId", customizeTabId);
		params.put("current", String.valueOf(page));
		params.put("categoryCode", categoryCode);
		params.put("jsoncallback", "apps123callback");
		StringBuffer sb = new StringBuffer();
		sb.append(this.serverUrl).append("/Apps123/tabs_getZXProductListByCategory.action");
		// 显示加载框
		if (loadingDialog != null) {
			loadingDialog.show(ResourceUtils.getString(context, R.string.str_loading));
		}
		productRequest.post(new ProductListCallback(this, page), sb.toString(), params);
	}

	/**
	 * 获取分类
	 * 
	 * */
	protected final void loadCategories(boolean updateCategories, boolean showEmptyState) {
		// The callback takes the two flags in the other order. onResume passes (false, true), which
		// can show the empty state and then loads products. The pull refresh passes (true, false),
		// which only refreshes the dropdown.
		categoryRequest = new HttpRequest(getActivity());
		Map<String, String> params = new HashMap<String, String>();
		params.put("customizeTabId", customizeTabId);
		params.put("jsoncallback", "apps123callback");
		StringBuffer sb = new StringBuffer();
		sb.append(serverUrl).append("/Apps123/tabs_getPhotoInfoTabCategory.action");
		if (loadingDialog != null) {
			loadingDialog.show(ResourceUtils.getString(context, R.string.str_loading));
		}
		// The callback dismisses the dialog itself, except on a first load that returns
		// categories, where it leaves the dialog up for the product request it starts.
		categoryRequest.post(new CategoryRequestCallback(this, showEmptyState, updateCategories), sb.toString(), params);
	}

	/**
	 * Selects the category at index: closes the drop-down if it is open, moves the highlight, sets
	 * categoryCode and loads page 1 of that category. Unlike a drop-down pick, it does not scroll
	 * the bar.
	 */
	@Override
	public final void didClick(View v, int index) {
		if(categoryListView.getVisibility()==android.view.View.VISIBLE){
			categoryListView.setVisibility(android.view.View.GONE);
			categoryButton.setBackgroundResource(R.drawable.sc_catalog_default);
		}
		selectedIndex = index;
		// The old highlight is reset before the new one is set, since setSelectStatus overwrites
		// selectedCategoryView.
		setSelectToDefaultStatus();
		setSelectStatus(selectedIndex);
		categoryCode = categories.get(selectedIndex).getCode();
		loadProducts(1);
	}

	/**
	 * 初始化控件
	 * 
	 * */
	public final void initView(View view) {
		productsView = (AppsProductsView) view.findViewById(R.id.appsproductsView);
		emptyView = (AppsEmptyView) view.findViewById(R.id.emptyview);
		productListView = (AppsRefreshListView) view.findViewById(R.id.listView);
		productListView.setDividerHeight(0);
		productListView.setAdapter(productListAdapter);
		productListView.setPullLoadEnable(true);
		productListView.setPullRefreshEnable(true);
		productListView.setOnItemClickListener(this);
		productListView.setRefreshListViewListener(this);
		// The product list stays hidden until ProductListCallback has something to show.
		productListView.setVisibility(android.view.View.INVISIBLE);
		topLayout = (RelativeLayout) view.findViewById(R.id.top_relative);
		contentLayout = (RelativeLayout) view.findViewById(R.id.content_relative);
		categoryListView = (AppsRefreshListView) view.findViewById(R.id.category_listView);
		categoryListView.setDividerHeight(0);
		categoryListView.setAdapter(categoryAdapter);
		// The drop-down supports only pull-to-refresh, which reloads categories through
		// CategoryRefreshListener; load-more is off.
		categoryListView.setPullLoadEnable(false);
		categoryListView.setPullRefreshEnable(true);
		categoryListView.setOnItemClickListener(new CategoryItemClickListener(this));
		categoryListView.setRefreshListViewListener(new CategoryRefreshListener(this));
		categoryButton = (ImageView) view.findViewById(R.id.category_list_bt);
		categoryButton.setOnClickListener(new CategoryToggleClickListener(this));
		composer = (composerLayout) view.findViewById(R.id.composeview);
		// The floating menu stays hidden until categories are known; onResume and
		// CategoryRequestCallback make it visible.
		composer.setVisibility(android.view.View.INVISIBLE);
		composer.init(new int[]{ R.drawable.btn_sc_member, R.drawable.btn_sc_booking,R.drawable.btn_sc_cart, R.drawable.btn_sc_pro_center },R.drawable.sc_floating_menu_base,R.drawable.composer_icn_plus,composerLayout.DEFAULT_POSITION,DisplayUtils.dip2px(context, 150),300);
		// Menu button taps go to onClick, which dispatches on the view id.
		composer.setButtonsOnClickListener(this);
	}

	@Override
	public final void onCancelLoadingDialog() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}

	/**
	 * Dispatches floating-menu taps by view id; ids not listed are ignored.
	 */
	@Override
	public final void onClick(View v) {
		AppsFragment appsFragment;
		int cartPosition;
		switch (v.getId()) {
		case R.id.micromall_order:
			// Orders need a logged-in member; otherwise AppUtils.LoginMember is called instead of
			// opening the order list.
			if (AppUtils.isLogin(this.getActivity())) {
				// Each new screen gets a fresh AppsFragmentInfo carrying this tab's id, system tab
				// name and layout.
				AppsFragmentInfo info = new AppsFragmentInfo();
				info.setCustomizeTabId(fragmentInfo.getCustomizeTabId());
				info.setSysTabName(fragmentInfo.getSysTabName());
				info.setLayout(fragmentInfo.getLayout());
				MicroMallLayout1OrderFragment layout1Order = new MicroMallLayout1OrderFragment();
				navigationFragment.pushNext(layout1Order, true);
				layout1Order.fragmentInfo = info;
			} else {
				AppUtils.LoginMember(context);
			}
			break;
		case R.id.micromall_shoping_car:
			// A cart fragment already on the navigation stack is popped back to rather than pushed
			// a second time; a negative position means there is none.
			cartPosition = navigationFragment.fragmentIsExist(MicroMallLayout1CarFragment.class);
			if (cartPosition < 0) {
				AppsFragmentInfo info = new AppsFragmentInfo();
				info.setCustomizeTabId(fragmentInfo.getCustomizeTabId());
				info.setTitle(context.getResources().getString(R.string.micro_car));
				info.setSysTabName(fragmentInfo.getSysTabName());
				info.setLayout(fragmentInfo.getLayout());
				MicroMallLayout1CarFragment layout1Cart = new MicroMallLayout1CarFragment(navigationFragment, 0);
				navigationFragment.pushNext(layout1Cart, true);
				layout1Cart.fragmentInfo = info;
			} else {
				navigationFragment.pop(cartPosition);
			}
			break;
		case R.id.micromall_member:
			AppsFragmentInfo info = new AppsFragmentInfo();
			info.setCustomizeTabId(fragmentInfo.getCustomizeTabId());
			info.setTitle(context.getResources().getString(R.string.micro_member));
			info.setSysTabName(fragmentInfo.getSysTabName());
			info.setLayout(fragmentInfo.getLayout());
			AppsFragmentActivity fragmentActivity = (AppsFragmentActivity) context;
			// The member screen is built by reflection from its class name through an
			// (AppsFragmentActivity, int) constructor, which is why context is cast to
			// AppsFragmentActivity.
			appsFragment = (AppsFragment) ResourceUtils.createInstanceByConstructor("cn.tormerio.shell.tabs.member.layout1.MemberLayout1Fragment", new Class[] { AppsFragmentActivity.class, int.class }, new Object[] { fragmentActivity, Integer.valueOf(0) });
			navigationFragment.pushNext(appsFragment, true);
			appsFragment.fragmentInfo = info;
			break;
		}
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		// Sets up the dialog, context, server address and the two empty lists before
		// super.onCreate; onCreateView hands these lists to the adapters, and onResume reads
		// categories.
		loadingDialog = new LoadingDialog(this.getActivity(), R.style.LoadingDialog, this);
		context = this.getActivity();
		serverUrl = AppsDataInfo.getInstance(context).getServer();
		categories = new ArrayList<CategoryVO>();
		products = new ArrayList<SpecialPhotoInfoTabVO.SpecialPageInfo>();
		super.onCreate(savedInstanceState);
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_tabs_micromall_layout1_products_view, container, false);
		// 获取当前实例的apps123id

		customizeTabId = AppsDataInfo.getInstance(context).getMicroMall_for_ProductList().getCustomizeTabId();
		// The bar and drop-down adapters share the categories list and the product adapter shares
		// products, so all of them must exist before initView attaches them.
		categoryBarAdapter = new CategoryBarAdapter(categories, context);
		categoryBarAdapter.setMicro_MallProductsClickListener(this);
		productListAdapter = new ProductListAdapter(products, context);
		categoryAdapter = new CategoryAdapter(categories, context);
		initView(view);
		return view;
	}

	/**
	 * 进入产品详情
	 */
	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		AppsFragmentInfo info = new AppsFragmentInfo();
		info.setCustomizeTabId(fragmentInfo.getCustomizeTabId());
		info.setTitle(context.getResources().getString(R.string.micromall_products));
		info.setSysTabName(fragmentInfo.getSysTabName());
		info.setLayout(fragmentInfo.getLayout());
		Bundle bd = new Bundle();
		// position indexes products directly; the product id goes to ProductDetailFragment under
		// the key mId.
		bd.putSerializable("mId", products.get(position).getId());
		// 跳转到详情
		ProductDetailFragment productDetailFragment = new ProductDetailFragment();
		productDetailFragment.setArguments(bd);
		productDetailFragment.popPending = true;
		navigationFragment.pushNext(productDetailFragment, true);
		productDetailFragment.fragmentInfo = info;
	}

	@Override
	public final void onLoadMore() {
		// Does nothing once isLastPage is set; otherwise it requests currentPage + 1, for example
		// page 3 after the server reported page 2.
		if (!this.isLastPage)
			loadProducts(currentPage + 1);
	}

	@Override
	public final void onRefresh() {
		// Reloads the selected category from page 1, which makes ProductListCallback replace the
		// list rather than append to it.
		loadProducts(1);
	}

	@Override
	public final void onResume() {
		super.onResume();
		this.setTitle(context.getResources().getString(R.string.micromall_products));
		// When categories are already held, for example on returning from a detail screen, the
		// views are rebuilt from memory instead of asking the server again.
		if (categories != null && categories.size() > 0) {
			composer.setVisibility(android.view.View.VISIBLE);
			topLayout.setVisibility(android.view.View.VISIBLE);
			contentLayout.setVisibility(android.view.View.VISIBLE);
			categoryBarAdapter.setCount(categories);
			productsView.getAppsLayout().setAdapter(categoryBarAdapter);
			setSelectToDefaultStatus();
			setSelectStatus(selectedIndex);
			categoryCode = categories.get(selectedIndex).getCode();
			// The bar is scrolled to the selected category on the next pre-draw pass; needsScroll
			// limits that to once per resume.
			ViewTreeObserver vto = productsView.getViewTreeObserver(); 
			needsScroll = true;
			vto.addOnPreDrawListener(new ScrollPreDrawListener(this)); 
			// Cached products are shown with their paging state; only an empty list triggers a
			// page-1 request.
			if (products.size() > 0) {
				productListView.setVisibility(android.view.View.VISIBLE);
				productListAdapter.setCount(products);
				if(isLastPage){
					productListView.setIsLastPage(true);
				}else{
					productListView.setIsLastPage(false);
					productListView.setPullLoadEnable(true);
				}
			}else{
				loadProducts(1);
			}
		} else {
			// With no categories yet, they are fetched with the empty state enabled, which also
			// starts the first product load on success.
			loadCategories(false, true);
		}
	}

	/**
	 * 设置选中时的属性
	 */
	public final void setSelectStatus(int index) {
		// Looks up the bar cell at selectedIndex, shows its underline and select colour, and keeps
		// the cell in selectedCategoryView so setSelectToDefaultStatus can undo it.
		View cell = categoryBarAdapter.getView(selectedIndex, null, null);
		if (cell != null) {
			this.selectedCategoryView = cell;
			TextView line = (TextView) cell.findViewById(R.id.category_line);
			TextView text = (TextView) cell.findViewById(R.id.category_name);
			line.setVisibility(android.view.View.VISIBLE);
			text.setTextColor(this.context.getResources().getColor(R.color.micro_mall_select_color));
		}
	}

	/**
	 * 重置成默认状态
	 */
	public final void setSelectToDefaultStatus() {
		// Before the first highlight there is nothing to undo.
		if (selectedCategoryView != null) {
			TextView line = (TextView) selectedCategoryView.findViewById(R.id.category_line);
			TextView text = (TextView) selectedCategoryView.findViewById(R.id.category_name);
			line.setVisibility(android.view.View.INVISIBLE);
			text.setTextColor(this.context.getResources().getColor(R.color.black));
		}

	}
}
