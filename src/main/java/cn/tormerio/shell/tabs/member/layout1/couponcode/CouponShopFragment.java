/*
 * Points-mall page that, once its view is built, sends three requests: the member (for the
 * points), the coupon categories, and page 1 of the coupon list. Every response comes back to
 * httpRequestDidFinish, which routes it by the action name the URL ends with. Tapping a category
 * or receiving a search broadcast sets categoryCode or keyword and reloads from page 1, while
 * pull-up asks for current + 1. The static codeStr holds the points text shared with the broadcast
 * receiver, which is registered in onCreate and unregistered in onDestroy.
 */
package cn.tormerio.shell.tabs.member.layout1.couponcode;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import cn.tormerio.base.AppsChildFragment;
import cn.tormerio.base.utilities.AppUtils;
import cn.tormerio.base.utilities.ConfigUtils;
import cn.tormerio.base.utilities.HttpRequest;
import cn.tormerio.base.utilities.HttpRequestListener;
import cn.tormerio.base.views.AppsEmptyView;
import cn.tormerio.base.views.AppsRefreshListView;
import cn.tormerio.base.views.PullRefreshListener;
import cn.tormerio.base.vo.AppsDataInfo;
import cn.tormerio.base.vo.AppsProjectInfo;
import cn.tormerio.base.vo.nh.CodeShopSortInfos;
import cn.tormerio.base.vo.nh.CouponListItem;
import cn.tormerio.base.vo.nh.MicroMallMemberVo;
import cn.tormerio.shell.ningxiameishibaoO2O.R;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 积分商城: the member's points, the coupon categories and the coupons that can be exchanged for
 * points, page by page, filtered by category and by the keyword that CouponSearchFragment
 * broadcasts ("codeShop" plus the app ID). An exchange broadcasts the new points ("changeSuccess").
 */
public final class CouponShopFragment extends AppsChildFragment implements HttpRequestListener,
		PullRefreshListener, AdapterView.OnItemClickListener, View.OnClickListener {
	/** The member and the points shown; the list rows hand them to the exchange page. */
	static MicroMallMemberVo memberVo;
	/**
	 * Points text passed to member_score. It starts empty, becomes "0" when the member can't be
	 * parsed, and is replaced by the "code" extra of a changeSuccess broadcast.
	 */
	static String codeStr = "";

	private Context context;
	private TextView scoreView;
	private AppsRefreshListView listView;
	private AppsEmptyView emptyView;
	private final ArrayList<CouponListItem> coupons = new ArrayList<CouponListItem>();
	private final ArrayList<CodeShopSortInfos> sorts = new ArrayList<CodeShopSortInfos>();
	private CouponListAdapter adapter;
	private CodeSortAdapter sortAdapter;
	private String serverUrl;
	private String keyword;
	private String categoryCode;
	/**
	 * Page number last returned by the server, not the one requested. onLoadMore asks for current
	 * + 1, so after page 2 arrives the next pull-up requests page 3.
	 */
	private int current = 1;
	/**
	 * Total coupon count reported by the server; the list is marked as its last page once the
	 * loaded coupons reach it.
	 */
	private int count;
	private BroadcastReceiver receiver;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
		serverUrl = AppsDataInfo.getInstance(context).getServer() + "/Apps123/";
		adapter = new CouponListAdapter(coupons, context);
		sortAdapter = new CodeSortAdapter(sorts, context);
		final String appId = AppsProjectInfo.getInstance(context).appID;
		receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context c, Intent intent) {
				// The filter below admits only these two actions, so anything other than the
				// codeShop action is the changeSuccess action. The codeShop action carries a
				// keyword and restarts the list at page 1.
				if (intent.getAction().equals("codeShop" + appId)) {
					keyword = intent.getStringExtra("keyword");
					onRefresh();
				} else {
					codeStr = intent.getStringExtra("code");
					showScore();
				}
			}
		};
		IntentFilter filter = new IntentFilter("codeShop" + appId);
		filter.addAction("changeSuccess" + appId);
		// The receiver is registered in onCreate and released in onDestroy, so broadcasts can
		// arrive before onCreateView has run.
		context.registerReceiver(receiver, filter);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_tabs_member_layout1_view_code_shop, container, false);
		scoreView = (TextView) view.findViewById(R.id.code_shop_score);
		emptyView = (AppsEmptyView) view.findViewById(R.id.code_shop_empty);
		listView = (AppsRefreshListView) view.findViewById(R.id.code_shop_list);
		listView.setAdapter(adapter);
		listView.setRefreshListViewListener(this);
		GridView sortView = (GridView) view.findViewById(R.id.code_shop_sort);
		sortView.setAdapter(sortAdapter);
		sortView.setOnItemClickListener(this);
		view.findViewById(R.id.code_shop_search).setOnClickListener(this);
		// The member ID is read from the login config, and the response sets memberVo and codeStr.
		request("tabs_getMember.action", "memberId", (String) ConfigUtils.readConfig(context, "loginFile", "memberId", null, 5));
		request("mctab_getScoreCouponCategory.action", "customizeTabId", fragmentInfo.getCustomizeTabId());
		onRefresh();
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		setTitle(getString(R.string.jifenshangcheng));
	}

	@Override
	public void onDestroy() {
		context.unregisterReceiver(receiver);
		super.onDestroy();
	}

	private void request(String action, String key, String value) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("jsoncallback", "apps123callback");
		params.put(key, value);
		new HttpRequest(context).post(this, serverUrl + action, params);
	}

	private void loadPage(int page) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("jsoncallback", "apps123callback");
		params.put("customizeTabId", fragmentInfo.getCustomizeTabId());
		params.put("current", String.valueOf(page));
		// categoryCode and keyword stay null until a category is tapped or a search broadcast
		// arrives, and they are put into the params as they are, null included.
		params.put("categoryCode", categoryCode);
		params.put("title", keyword);
		new HttpRequest(context).post(this, serverUrl + "mctab_getScoreCouponList.action", params);
	}

	private void showScore() {
		// The receiver can call this before onCreateView has found scoreView, so the text is only
		// set once the view exists.
		if (scoreView != null) {
			scoreView.setText(getString(R.string.member_score, codeStr));
		}
	}

	@Override
	public void onRefresh() {
		loadPage(1);
	}

	@Override
	public void onLoadMore() {
		loadPage(current + 1);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		categoryCode = sorts.get(position).getCode();
		onRefresh();
	}

	@Override
	public void onClick(View v) {
		navigationFragment.pushNext(new CouponSearchFragment(), true);
	}

	@Override
	public void httpRequestDidFinish(HttpRequest request, String url, String response) {
		// Responses can arrive after the fragment is detached, and returning here keeps getString
		// and the views from being used then.
		if (!isAdded()) {
			return;
		}
		listView.stopRefresh();
		listView.stopLoadMore();
		try {
			if (url.endsWith("tabs_getMember.action")) {
				memberVo = MicroMallMemberVo.createFromJSON(AppUtils.subStringToJSONObject(response));
				codeStr = memberVo == null ? "0" : memberVo.getScore();
				showScore();
			} else if (url.endsWith("mctab_getScoreCouponCategory.action")) {
				JSONArray array = AppUtils.subStringToJSONArray(response);
				sorts.clear();
				sorts.addAll(JSON.parseArray(array.toString(), CodeShopSortInfos.class));
				sortAdapter.notifyDataSetChanged();
			} else {
				JSONObject page = AppUtils.subStringToJSONObject(response);
				// current == 1 marks a fresh load, so the old coupons are dropped; later pages are
				// appended. For example, with count 25 and 10 per page, the list stays open after
				// pages 1 and 2 (20 < 25) and is marked last after page 3 (30 ≥ 25).
				current = page.getInt("current");
				count = page.getInt("count");
				if (current == 1) {
					coupons.clear();
				}
				coupons.addAll(JSON.parseArray(page.getJSONArray("pageList").toString(), CouponListItem.class));
				adapter.setCount(coupons);
				listView.setIsLastPage(coupons.size() >= count);
				listView.setVisibility(coupons.isEmpty() ? View.GONE : View.VISIBLE);
				emptyView.setVisibility(coupons.isEmpty() ? View.VISIBLE : View.GONE);
				emptyView.setEmptyContentShow();
			}
		} catch (Exception e) {
			// Any parse failure, such as a missing "current" field, is only logged and leaves the
			// lists as they were.
			e.printStackTrace();
		}
	}

	@Override
	public void httpRequestDidFail(HttpRequest request, String url) {
		if (isAdded()) {
			listView.stopRefresh();
			listView.stopLoadMore();
		}
	}
}
