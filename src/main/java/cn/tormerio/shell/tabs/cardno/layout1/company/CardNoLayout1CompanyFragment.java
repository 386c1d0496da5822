/*
 * Lists the stores of the selected city, or of every city when none is chosen, one server page at
 * a time, with pull-to-refresh and load-more. A CityChoiceReceiver is registered for the
 * "choiceCity" broadcast from onCreate to onDestroy. It feeds the city fields, and onResume starts
 * a page-1 load only while isRefreash is set. Every request goes through load, and its reply lands
 * in httpRequestDidFinish, which fills the shared stores list behind the adapter, or in
 * httpRequestDidFail. The map button hands a copy of the stores loaded so far to the map page.
 */
package cn.tormerio.shell.tabs.cardno.layout1.company;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import cn.tormerio.base.AppsChildFragment;
import cn.tormerio.base.utilities.AppUtils;
import cn.tormerio.base.utilities.HttpRequest;
import cn.tormerio.base.utilities.HttpRequestListener;
import cn.tormerio.base.utilities.ResourceUtils;
import cn.tormerio.base.views.AppsEmptyView;
import cn.tormerio.base.views.AppsRefreshListView;
import cn.tormerio.base.views.LoadingCancelListener;
import cn.tormerio.base.views.LoadingDialog;
import cn.tormerio.base.views.PullRefreshListener;
import cn.tormerio.base.vo.AppsDataInfo;
import cn.tormerio.base.vo.CarMemberPageinfoVO;
import cn.tormerio.shell.ningxiameishibaoO2O.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 会员卡的门店：分页列出选中城市（未选时全部城市）的门店，点一家看详情；
 * 城市按钮打开 CityLocationFragment，选中后经 choiceCity 广播回到本页重新加载；地图按钮在地图上标出这些门店
 */
public final class CardNoLayout1CompanyFragment extends AppsChildFragment implements HttpRequestListener,
		PullRefreshListener, LoadingCancelListener, View.OnClickListener {

	/** 选中的城市名和编号（0 为未选），由 CityChoiceReceiver 设置 */
	String city;

	int cityId;

	/** 需要重新加载（首次进入或换了城市） */
	boolean isRefreash = true;

	private Context context;

	private BroadcastReceiver cityReceiver;

	private LoadingDialog loadingDialog;

	private AppsRefreshListView listView;

	private AppsEmptyView emptyView;

	private Button cityButton;

	/**
	 * The adapter is built on this same list object, so appending here and then calling setCount
	 * is what updates the rows; it is cleared only when a page-1 reply arrives.
	 */
	private ArrayList<CarMemberPageinfoVO> stores = new ArrayList<CarMemberPageinfoVO>();

	private CompanyListAdapter adapter;

	/**
	 * Page number echoed by the last successful reply; onLoadMore asks for the page after it.
	 */
	private int current;

	/**
	 * Total store count reported by the server; the list is on its last page once stores.size()
	 * reaches it, and at 0 before any reply a new view already counts as the last page.
	 */
	private int count;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
		loadingDialog = new LoadingDialog(context, R.style.LoadingDialog, this);
		adapter = new CompanyListAdapter(stores, context);
		cityReceiver = new CityChoiceReceiver(this);
		// Registered on the activity context for the fragment's whole life, so a city picked while
		// CityLocationFragment is on top still reaches this fragment.
		context.registerReceiver(cityReceiver, new IntentFilter("choiceCity"));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_tabs_cardno_layout1_company, container, false);
		cityButton = (Button) view.findViewById(R.id.company_city);
		cityButton.setOnClickListener(this);
		view.findViewById(R.id.company_map).setOnClickListener(this);
		emptyView = (AppsEmptyView) view.findViewById(R.id.company_empty);
		listView = (AppsRefreshListView) view.findViewById(R.id.company_listView);
		listView.setAdapter(adapter);
		listView.setRefreshListViewListener(this);
		// Restores the load-more state from data already held when the view is rebuilt, e.g. on
		// return from the city or map page.
		listView.setIsLastPage(stores.size() >= count);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		setTitle(getString(R.string.store_inquiry));
		// city stays null until a city is chosen, so until then the button keeps the text from its
		// layout.
		if (city != null) {
			cityButton.setText(city);
		}
		// The flag is cleared before loading, so a later resume, such as coming back from the map,
		// reloads only if a new city was chosen in between.
		if (isRefreash) {
			isRefreash = false;
			load(1);
		}
	}

	@Override
	public void onDestroy() {
		context.unregisterReceiver(cityReceiver);
		super.onDestroy();
	}

	/**
	 * Sends one page request and shows the loading dialog for every page, including refresh and
	 * load-more; the dialog is dismissed in either reply callback.
	 */
	private void load(int page) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("jsoncallback", "apps123callback");
		params.put("customizeTabId", fragmentInfo.getCustomizeTabId());
		// A cityId of 0 means no city is chosen, so the parameter is left out and the request
		// covers all cities.
		if (cityId != 0) {
			params.put("cityId", String.valueOf(cityId));
		}
		params.put("current", String.valueOf(page));
		loadingDialog.show(ResourceUtils.getString(context, R.string.str_loading));
		new HttpRequest(context).post(this, AppsDataInfo.getInstance(context).getServer()
				+ "/Apps123/tabs_getBranchListByDis.action", params);
	}

	@Override
	public void httpRequestDidFinish(HttpRequest request, String url, String response) {
		onCancelLoadingDialog();
		JSONObject page = AppUtils.subStringToJSONObject(response);
		try {
			// A null parse result is turned into a JSONException so a missing page takes the same
			// failure path as a missing key.
			if (page == null) {
				throw new JSONException("no page");
			}
			JSONArray list = page.getJSONArray("pageList");
			current = page.getInt("current");
			count = page.getInt("count");
			// Page 1 replaces the list so refresh and city change drop old stores, while later
			// pages append; e.g. with count 25 and 10 per page, pages 1 to 3 leave 25 stores and
			// mark the last page.
			if (current <= 1) {
				stores.clear();
			}
			for (int i = 0; i < list.length(); i++) {
				stores.add(CarMemberPageinfoVO.createFromJSON(list.getJSONObject(i)));
			}
		} catch (JSONException e) {
			httpRequestDidFail(request, url);
			return;
		}
		adapter.setCount(stores);
		listView.stopRefresh();
		listView.setIsLastPage(stores.size() >= count);
		emptyView.setVisibility(stores.isEmpty() ? View.VISIBLE : View.GONE);
		emptyView.setEmptyContentShow();
	}

	@Override
	public void httpRequestDidFail(HttpRequest request, String url) {
		onCancelLoadingDialog();
		listView.stopRefresh();
		listView.stopLoadMore();
		// The no-network view appears only when nothing is listed; a failed load-more leaves the
		// shown stores in place.
		if (stores.isEmpty()) {
			emptyView.setVisibility(View.VISIBLE);
			emptyView.setNotNetShow();
		}
	}

	@Override
	public void onCancelLoadingDialog() {
		loadingDialog.dismiss();
	}

	@Override
	public void onRefresh() {
		load(1);
	}

	@Override
	public void onLoadMore() {
		// Uses the page from the last reply rather than a local counter, so a failed load-more
		// asks for the same page again.
		load(current + 1);
	}

	@Override
	public void onClick(View v) {
		// Any other click comes from the map button, the only other view given this listener.
		if (v.getId() == R.id.company_city) {
			navigationFragment.pushNext(new CityLocationFragment(), true);
		} else {
			CardNoLayout1CompanyMapFragment map = new CardNoLayout1CompanyMapFragment();
			Bundle args = new Bundle();
			// The map gets a new list, so a later clear or append on stores does not change what
			// the map was built from.
			args.putSerializable("stores", new ArrayList<CarMemberPageinfoVO>(stores));
			map.setArguments(args);
			navigationFragment.pushNext(map, true);
		}
	}
}
