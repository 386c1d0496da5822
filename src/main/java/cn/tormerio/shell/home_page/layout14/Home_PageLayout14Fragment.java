/*
 * O2O home tab. On each resume the stored city is shown. With no city stored, the city list is
 * pushed; otherwise a set reload flag triggers load(). load() posts two requests: recommended
 * branches sorted by readTimes, and hot products for the stored city id. Each response replaces
 * its list, and showLists rebuilds both LinearLayouts from fresh adapters. A receiver registered
 * from onCreate to onDestroy sets reload from the "load" extra of any "load" broadcast.
 */
package cn.tormerio.shell.home_page.layout14;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.tormerio.base.AppsBaseAdapter;
import cn.tormerio.base.NavigationFragment;
import cn.tormerio.base.utilities.AppUtils;
import cn.tormerio.base.utilities.ConfigUtils;
import cn.tormerio.base.utilities.HttpRequest;
import cn.tormerio.base.utilities.HttpRequestListener;
import cn.tormerio.base.vo.AppsDataInfo;
import cn.tormerio.base.vo.OtoHotAppProduct;
import cn.tormerio.base.vo.OtoRecommendBranch;
import cn.tormerio.shell.home_page.base.coupon.CouponListFragment;
import cn.tormerio.shell.ningxiameishibaoO2O.R;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * O2O首页（首页样式14的第一个选项卡）：当前城市，找商家、全部分类、优惠券入口，推荐商家和热门团购。
 * 没选城市时先打开城市列表；城市列表选定后广播 "load"，回到首页时按新城市重新加载。
 */
public class Home_PageLayout14Fragment extends NavigationFragment implements View.OnClickListener,
		HttpRequestListener {
	private Context context;
	private TextView cityView;
	private LinearLayout branchLayout, productLayout;
	/**
	 * Filled by responses and kept across view recreation, so the showLists call in onCreateView
	 * draws the last data at once.
	 */
	private final ArrayList<OtoRecommendBranch> branches = new ArrayList<OtoRecommendBranch>();
	private final ArrayList<OtoHotAppProduct> products = new ArrayList<OtoHotAppProduct>();
	/** 需要按当前城市重新加载 */
	private boolean reload = true;
	/**
	 * Sets reload to the extra, with a default of false. A "load" broadcast without a true extra
	 * therefore clears a pending reload.
	 */
	private final BroadcastReceiver loadReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			reload = intent.getBooleanExtra("load", false);
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
		// Registered on the activity context. onDestroy unregisters it from the same context, so
		// the two calls must stay paired.
		context.registerReceiver(loadReceiver, new IntentFilter("load"));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_home_page_layout14, container, false);
		cityView = (TextView) view.findViewById(R.id.homepage14_city);
		branchLayout = (LinearLayout) view.findViewById(R.id.homepage14_branches);
		productLayout = (LinearLayout) view.findViewById(R.id.homepage14_products);
		for (int id : new int[] { R.id.homepage14_city, R.id.homepage14_search, R.id.homepage14_category, R.id.homepage14_coupon }) {
			view.findViewById(id).setOnClickListener(this);
		}
		// Draws whatever lists are already held; they are empty on first creation.
		showLists();
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		String city = (String) ConfigUtils.readConfig(context, "cache.data", "LocatCity", "", 5);
		cityView.setText(city);
		// An empty city pushes the city list on every resume and skips loading. reload is left
		// untouched, so the first resume with a city still loads.
		if (TextUtils.isEmpty(city)) {
			pushNext(new CityListFragment(), true);
		} else if (reload) {
			// Cleared before loading, so later resumes do not fetch again until a broadcast sets
			// it.
			reload = false;
			load();
		}
	}

	@Override
	public void onDestroy() {
		context.unregisterReceiver(loadReceiver);
		super.onDestroy();
	}

	/** 当前城市按阅读数排前的商家，和当前城市的热门团购 */
	private void load() {
		String server = AppsDataInfo.getInstance(context).getServer() + "/Apps123/";
		// Requests use the stored city id (LocatCityId), while the label shows the city name
		// (LocatCity).
		String city = (String) ConfigUtils.readConfig(context, "cache.data", "LocatCityId", "", 5);
		Map<String, String> params = new HashMap<String, String>();
		params.put("jsoncallback", "apps123callback");
		params.put("customizeTabId", AppUtils.getO2OBranchesEnquiry(context).getCustomizeTabId());
		params.put("city", city);
		// Only the first page of branches is requested.
		params.put("current", "1");
		params.put("sortName", "readTimes");
		new HttpRequest(context).post(this, server + "mctab_getBranchInfoByLBS.action", params);
		params = new HashMap<String, String>();
		params.put("jsoncallback", "apps123callback");
		params.put("customizeTabId", AppUtils.getProductLevel3Layout1FragmentInfo(context).getCustomizeTabId());
		params.put("city", city);
		// Both requests share this listener. httpRequestDidFinish tells the responses apart by
		// URL.
		new HttpRequest(context).post(this, server + "mctab_getHotAppProduct.action", params);
	}

	@Override
	public void httpRequestDidFinish(HttpRequest request, String url, String body) {
		try {
			// Any URL without mctab_getBranchInfoByLBS is treated as the hot product response.
			if (url.contains("mctab_getBranchInfoByLBS")) {
				// Cleared before parsing. If parsing throws, addAll never runs, so the list ends
				// empty rather than keeping old data.
				branches.clear();
				branches.addAll(JSON.parseArray(AppUtils.subStringToJSONObject(body).getJSONArray("pageList").toString(),
						OtoRecommendBranch.class));
			} else {
				products.clear();
				products.addAll(JSON.parseArray(AppUtils.subStringToJSONArray(body).toString(), OtoHotAppProduct.class));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Runs even after a parse failure, so the layouts show the emptied list.
		showLists();
	}

	@Override
	public void httpRequestDidFail(HttpRequest request, String msg) {
	}

	private void showLists() {
		// Skipped when detached or before the layouts exist, because responses can arrive at any
		// time.
		if (getActivity() != null && branchLayout != null) {
			// 每次新建适配器，距离按最新存的用户位置算
			fill(branchLayout, new BranchAdapter(branches, getActivity()));
			fill(productLayout, new HotProductAdapter(products, getActivity()));
		}
	}

	private static void fill(LinearLayout layout, AppsBaseAdapter<?> adapter) {
		layout.removeAllViews();
		// Every item gets its own inflated view with no recycling, so the row count equals the
		// list size.
		for (int i = 0; i < adapter.getCount(); i++) {
			layout.addView(adapter.getView(i, null, layout));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.homepage14_city:
			pushNext(new CityListFragment(), true);
			break;
		case R.id.homepage14_search:
			pushNext(new SearchFragment(), true);
			break;
		case R.id.homepage14_category:
			pushNext(new MoreFragment(), true);
			break;
		case R.id.homepage14_coupon:
			pushNext(new CouponListFragment(), true);
			break;
		default:
			break;
		}
	}
}
