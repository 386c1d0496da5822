/*
 * Shows the logged-in member's saved shops, group buys and articles in a single ListView switched
 * by three tab headers. A tab click sets selectedTab and calls setSelect. That method highlights
 * the header, installs the matching adapter and reloads that category from the local database
 * through ORMLite DAOs filtered by tab id and member id. It then shows either the list or the
 * empty view and installs that category's click and long-click listeners. The listener and
 * delete-callback classes read and replace this fragment's package-private lists, DAOs and
 * adapters directly. onCreate must run before onCreateView, because the adapters are built over
 * the lists it creates and the load methods call clear on them.
 */
package cn.tormerio.shell.tabs.member.layout1.collect;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cn.tormerio.base.NavigationFragment;
import cn.tormerio.base.database.DatabaseHelper;
import cn.tormerio.base.database.entity.InformationObject;
import cn.tormerio.base.database.entity.ProductGroupObject;
import cn.tormerio.base.database.entity.ProductShopObject;
import cn.tormerio.base.utilities.AppUtils;
import cn.tormerio.base.utilities.ConfigUtils;
import cn.tormerio.base.utilities.HttpRequest;
import cn.tormerio.base.utilities.HttpRequestListener;
import cn.tormerio.base.views.AppsEmptyView;
import cn.tormerio.base.views.LoadingCancelListener;
import cn.tormerio.shell.ningxiameishibaoO2O.R;

import com.j256.ormlite.dao.Dao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 我的收藏展示/删除
 */
public final class MyCollectFragment extends NavigationFragment implements View.OnClickListener, HttpRequestListener, LoadingCancelListener {
	private ListView listView;
	AppsEmptyView emptyView;
	/**
	 * Starts at 1, so the shop tab is shown when the view is first created; setSelect acts only on
	 * the three tab ids below.
	 */
	private int selectedTab = 1;// 1店铺 2团购 3文章
	/**
	 * These ids are constant variables, which is what lets setSelect use them as case labels; they
	 * must stay final with constant initializers.
	 */
	private final int shopTabId = 1;
	private final int groupBuyTabId = 2;
	private final int informationTabId = 3;
	
	String memberId;
	private TextView shopTab;
	private TextView groupBuyTab;
	private TextView informationTab;

	ShopAdapter shopAdapter;
	GroupBuyAdapter groupBuyAdapter;
	InformationAdapter informationAdapter;
	ArrayList<ProductShopObject> shops;
	ArrayList<ProductGroupObject> groupBuys;
	ArrayList<InformationObject> informations;
	Context context;

	DatabaseHelper database;

	/**
	 * Each DAO stays null until its load method runs with a non-empty tab id. The delete callbacks
	 * use whichever DAO that call left here.
	 */
	Dao<ProductShopObject, Integer> shopDao = null;
	Dao<ProductGroupObject, Integer> groupBuyDao = null;
	Dao<InformationObject, Integer> informationDao = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		context = getActivity();

		View view = inflater.inflate(R.layout.fragment_tabs_member_layout1_mycollect, container, false);
		// The adapters start over the lists made in onCreate. Later loads replace those fields
		// with query results, so setSelect passes each new list on through setCount.
		shopAdapter = new ShopAdapter(shops, context); // 店铺
		groupBuyAdapter = new GroupBuyAdapter(groupBuys, context);// 团购
		informationAdapter = new InformationAdapter(informations, context); // 文章
		
		// Reads memberId from the "loginFile" config, with null as the default; this value filters
		// every query and delete in the screen.
		memberId = (String) ConfigUtils.readConfig(context, "loginFile", "memberId", null, 5);
		database = new DatabaseHelper(context);
		shopTab = (TextView) view.findViewById(R.id.shoptext);
		groupBuyTab = (TextView) view.findViewById(R.id.groupBuytext);
		informationTab = (TextView) view.findViewById(R.id.informationtext);
		emptyView = (AppsEmptyView) view.findViewById(R.id.simple_coupon_empty);
		listView = (ListView) view.findViewById(R.id.OtoMycollect_listView);
		listView.setDividerHeight(0);
		shopTab.setOnClickListener(this);
		groupBuyTab.setOnClickListener(this);
		informationTab.setOnClickListener(this);
		// Shows the initially selected tab. The tab views, listView and emptyView must all be
		// found before this call.
		setSelect();
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Sets the screen title each time the fragment resumes.
		this.setTitle(getResources().getString(R.string.my_collect));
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
	public void onCancelLoadingDialog() {
	}

	@Override
	public void httpRequestDidFinish(HttpRequest httpRequest, String url, String result) {
	}

	@Override
	public void httpRequestDidFail(HttpRequest httpRequest, String url) {
	}

	/**
	 * 加载用户选取的店铺
	 */
	final ArrayList<ProductShopObject> loadShops(String memberId) {
		// With an empty tab id the current list is returned unchanged, neither cleared nor
		// queried. Otherwise the existing list, which an adapter may still hold, is cleared first,
		// so a failing query leaves shops empty. A successful query replaces the field with the
		// DAO's result, which the cast requires to be an ArrayList.
		String customizeTabId = AppUtils.getO2OBranchesEnquiry(context).getCustomizeTabId();
		if (!TextUtils.isEmpty(customizeTabId)) {
			shops.clear();
			try {
				shopDao = database.getProductShop();
				Map<String, Object> whereMap = new HashMap<String, Object>();
				whereMap.put("customizeTabId", customizeTabId);
				whereMap.put("memberId", memberId);
				shops = (ArrayList<ProductShopObject>) shopDao.queryForFieldValues(whereMap);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return shops;
	}

	/**
	 * 加载用户选取的团购
	 */
	final ArrayList<ProductGroupObject> loadGroupBuys(String memberId) {
		// Same steps as loadShops, using the group-buy tab's id and groupBuyDao.
		String customizeTabId = AppUtils.getProductLevel3Layout1FragmentInfo(context).getCustomizeTabId();
		if (!TextUtils.isEmpty(customizeTabId)) {
			groupBuys.clear();
			try {
				groupBuyDao = database.getProductGroup();
				Map<String, Object> whereMap = new HashMap<String, Object>();
				whereMap.put("customizeTabId", customizeTabId);
				whereMap.put("memberId", memberId);
				groupBuys = (ArrayList<ProductGroupObject>) groupBuyDao.queryForFieldValues(whereMap);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return groupBuys;
	}

	/**
	 * 加载用户选取的文章
	 */
	final ArrayList<InformationObject> loadInformations(String memberId) {
		// Same steps as loadShops, using the article list tab's id and informationDao.
		String customizeTabId = AppUtils.getO2ONewsListFragmentInfo(context).getCustomizeTabId();
		if (!TextUtils.isEmpty(customizeTabId)) {
			informations.clear();
			try {
				informationDao = database.getInformation();
				Map<String, Object> whereMap = new HashMap<String, Object>();
				whereMap.put("customizeTabId", customizeTabId);
				whereMap.put("memberId", memberId);
				informations = (ArrayList<InformationObject>) informationDao.queryForFieldValues(whereMap);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return informations;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		shops = new ArrayList<ProductShopObject>();
		groupBuys = new ArrayList<ProductGroupObject>();
		informations = new ArrayList<InformationObject>();
	}

	@Override
	public void onClick(View v) {
		// Clicking the tab that is already selected still calls setSelect, which reloads that
		// category from the database.
		switch (v.getId()) {
		case R.id.shoptext:
			selectedTab = shopTabId;
			setSelect();
			break;
		case R.id.groupBuytext:
			selectedTab = groupBuyTabId;
			setSelect();
			break;
		case R.id.informationtext:
			selectedTab = informationTabId;
			setSelect();
			break;
		default:
			break;
		}
	}

	/**
	 * Each case follows the same order: the adapter is set first, then the data is loaded. A null
	 * or empty result hides the list and puts the empty view in its not-collected state, while a
	 * non-empty result is pushed to the adapter. New click and long-click listeners are installed
	 * every time, replacing those of the previous tab.
	 */
	public void setSelect() {
		switch (selectedTab) {
		case shopTabId:
			shopTab.setBackgroundResource(R.color.white);
			groupBuyTab.setBackgroundResource(R.drawable.bg_border_mycollect);
			informationTab.setBackgroundResource(R.drawable.bg_border_mycollect);
			listView.setAdapter(shopAdapter);
			shops = loadShops(memberId);
			if (shops != null && shops.size() > 0) {
				shopAdapter.setCount(shops);
				listView.setVisibility(View.VISIBLE);
				emptyView.setVisibility(View.GONE);
			} else {
				listView.setVisibility(View.GONE);
				emptyView.setVisibility(View.VISIBLE);
				emptyView.setNotCollect();
			}
			listView.setOnItemClickListener(new ShopItemClickListener(this));
			listView.setOnItemLongClickListener(new ShopItemLongClickListener(this));
			break;
		case groupBuyTabId:
			groupBuyTab.setBackgroundResource(R.color.white);
			shopTab.setBackgroundResource(R.drawable.bg_border_mycollect);
			informationTab.setBackgroundResource(R.drawable.bg_border_mycollect);
			listView.setAdapter(groupBuyAdapter);
			groupBuys = loadGroupBuys(memberId);
			if (groupBuys != null && groupBuys.size() > 0) {
				groupBuyAdapter.setCount(groupBuys);
				listView.setVisibility(View.VISIBLE);
				emptyView.setVisibility(View.GONE);
			} else {
				listView.setVisibility(View.GONE);
				emptyView.setVisibility(View.VISIBLE);
				emptyView.setNotCollect();
			}
			listView.setOnItemClickListener(new GroupBuyItemClickListener(this));
			listView.setOnItemLongClickListener(new GroupBuyItemLongClickListener(this));
			break;
		case informationTabId:
			informationTab.setBackgroundResource(R.color.white);
			shopTab.setBackgroundResource(R.drawable.bg_border_mycollect);
			groupBuyTab.setBackgroundResource(R.drawable.bg_border_mycollect);
			listView.setAdapter(informationAdapter);
			informations = loadInformations(memberId);
			if (informations != null && informations.size() > 0) {
				informationAdapter.setCount(informations);
				listView.setVisibility(View.VISIBLE);
				emptyView.setVisibility(View.GONE);
			} else {
				listView.setVisibility(View.GONE);
				emptyView.setVisibility(View.VISIBLE);
				emptyView.setNotCollect();
			}
			listView.setOnItemClickListener(new InformationItemClickListener(this));
			listView.setOnItemLongClickListener(new InformationItemLongClickListener(this));
			break;
		default:
			break;
		}

	}
}
