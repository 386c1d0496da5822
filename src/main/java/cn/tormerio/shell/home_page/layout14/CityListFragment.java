/*
 * Shows the cities the server reports for the current branch tab, and stores the one the user
 * picks as the current location. onCreate gathers the server address, tab id, list and adapter.
 * onCreateView builds the list and sends one POST request, and its reply either fills the list or
 * shows the empty view. A tap saves the city name and id in the cached config, broadcasts a "load"
 * intent and pops this page 200 ms later. While the page is shown, the parent activity's tab bar
 * is hidden, and the back button stays hidden until some city id is saved.
 */
package cn.tormerio.shell.home_page.layout14;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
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
import cn.tormerio.base.vo.ExistCitys;
import cn.tormerio.shell.ningxiameishibaoO2O.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public final class CityListFragment extends AppsChildFragment implements
		HttpRequestListener, PullRefreshListener, PullLoadListener,
		LoadingCancelListener {

	private FragmentActivity activity;
	private AppsRefreshListView listView;

	private String serverUrl, tabId;
	/**
	 * Shared with the adapter; replies replace the list's contents, not the list object itself.
	 */
	private ArrayList<ExistCitys> cities;
	private CityAdapter adapter;
	/**
	 * Created on the first initData call; once it is set, initData sends nothing more.
	 */
	HttpRequest httpRequest;

	protected LoadingDialog loadingDialog;

	private AppsEmptyView emptyView;

	public View rootView;

	/**
	 * A failed request dismisses the dialog and shows the empty view's empty-content state; the
	 * list's own visibility is left as it was.
	 */
	@Override
	public final void httpRequestDidFail(HttpRequest httpRequest, String body) {
		onCancelLoadingDialog();
		emptyView.setVisibility(View.VISIBLE);
		emptyView.setEmptyContentShow();
	}

	/**
	 * The body must become a JSON array of cities through AppUtils. A non-empty result replaces
	 * the rows and an empty one swaps the list for the empty view. If parsing throws, only the
	 * dialog dismissal takes effect.
	 */
	@Override
	public final void httpRequestDidFinish(HttpRequest httpRequest, String url,
			String body) {
		onCancelLoadingDialog();
		if (body != null) {

			JSONArray json = null;
			try {
				json = AppUtils.subStringToJSONArray(body);
			} catch (Exception e) {
				e.printStackTrace();
			}

			if (json != null) {
				List<ExistCitys> citys = ExistCitys.createFromJSON(json);
				if (citys != null && citys.size() > 0) {
					cities.clear();
					adapter.notifyDataSetChanged();
					cities.addAll(citys);
				}
				if (citys.size() == 0) {
					listView.setVisibility(View.GONE);
					emptyView.setVisibility(View.VISIBLE);
					emptyView.setEmptyContentShow();
				} else {
					// A null result from the null default means nothing has been saved under this
					// key yet.
					String savedCity = (String) ConfigUtils.readConfig(
							activity,
							"cache.data",
							"LocatCity",
							null, 5);
					// Default to the first city when none has been chosen yet
					if (savedCity == null) {
						ConfigUtils.saveConfig(
								activity,
								"cache.data",
								"LocatCity",
								cities.get(0).getCityName(), 5, true);
						ConfigUtils.saveConfig(
								activity,
								"cache.data",
								"LocatCityId",
								cities.get(0).getId(), 5, true);
					}
					listView.setVisibility(View.VISIBLE);
					emptyView.setVisibility(View.GONE);
					adapter.setCount(cities);
				}
			}
		}

	}

	/**
	 * Sends the city query at most once per fragment instance, because of the guard on
	 * httpRequest. The parameters are posted to a path under the AppsDataInfo server address, and
	 * the dialog shown first is dismissed by either callback.
	 */
	public final void initData() {
		if (httpRequest == null) {
			httpRequest = new HttpRequest(getActivity());
			Map<String, String> params = new HashMap<String, String>();
			params.put("jsoncallback", "apps123callback");
			params.put("customizeTabId", tabId);
			params.put("sortName", "cityName");
			StringBuffer buffer = new StringBuffer();
			buffer.append(serverUrl);
			buffer.append("/Apps123/mctab_getExistCitys.action");
			String url = buffer.toString();

			if (loadingDialog != null) {
				loadingDialog.show(ResourceUtils.getString(activity,
						R.string.str_loading));
			}
			httpRequest.post(this, url, params);
		}
	}

	/**
	 * Refresh and load-more are both off, so the list changes only through the request sent from
	 * onCreateView.
	 */
	public final void initView(View view) {
		listView = (AppsRefreshListView) view
				.findViewById(R.id.oto_listView_city);
		emptyView = (AppsEmptyView) view.findViewById(R.id.oto_empty_city);
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(false);
		listView.setDividerHeight(0);
		listView.setRefreshListViewListener(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}

	@Override
	public final void onCancelLoadingDialog() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}

	}

	/**
	 * Every field the later callbacks use is set here, before the view is built; the adapter wraps
	 * the same cities list that replies refill.
	 */
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		activity = getActivity();
		AppsDataInfo appsDataInfo = AppsDataInfo.getInstance(activity);
		serverUrl = appsDataInfo.getServer();
		tabId = AppUtils.getO2OBranchesEnquiry(activity).getCustomizeTabId();
		cities = new ArrayList<ExistCitys>();
		loadingDialog = new LoadingDialog(activity,
				R.style.LoadingDialog, this);
		adapter = new CityAdapter(cities, activity);
		super.onCreate(savedInstanceState);
	}

	@Override
	public final View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(
				R.layout.fragment_home_page_layout14_city, container, false);
		initView(rootView);
		initData();
		return rootView;
	}

	/**
	 * getParent must return the layout's host activity; if it is missing or of another type, the
	 * exception is caught and teardown goes on.
	 */
	@Override
	public final void onDestroyView() {
		super.onDestroyView();
		try {
			Home_PageLayout14FragmentActivity activity = (Home_PageLayout14FragmentActivity) this.activity
					.getParent();
			activity.showTabBar_Oto();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Saves the tapped city's name and id under the keys that onResume and the search page read.
	 * The pop runs on a Handler of the calling thread 200 ms after the broadcast is sent.
	 */
	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		ConfigUtils.saveConfig(activity, "cache.data",
				"LocatCity",
				cities.get(position).getCityName(), 5, true);
		ConfigUtils.saveConfig(activity, "cache.data",
				"LocatCityId",
				cities.get(position).getId(), 5, true);

		// Ask the listening pages to reload for the selected city
		Intent intent = new Intent();
		intent.setAction("load");
		intent.putExtra("load", true);
		activity.sendBroadcast(intent);
		new Handler().postDelayed(new PopFragmentRunnable(this), 200);

	}
	/**
	 * Load-more is disabled in initView, so there is nothing to do here.
	 */
	@Override
	public final void onLoadMore() {

	}

	@Override
	public final void onPause() {
		super.onPause();
		// The back button hidden until a city was saved comes back when this page leaves.
		appsFragmentsetBackBtnVisible();
		try {
			Home_PageLayout14FragmentActivity activity = (Home_PageLayout14FragmentActivity) this.activity
					.getParent();
			activity.showTabBar_Oto();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Refresh is disabled in initView; even if it is called, initData sends nothing once a request
	 * object exists.
	 */
	@Override
	public final void onRefresh() {
		initData();

	}

	@Override
	public final void onResume() {
		super.onResume();
		setTitle(getString(R.string.oto_logo_city));
		try {
			Home_PageLayout14FragmentActivity activity = (Home_PageLayout14FragmentActivity) this.activity
					.getParent();
			activity.hideTabBar_Oto();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// An empty default means no city id has been saved, so the back button stays hidden and
		// the user has to pick a city first.
		String loactCityId = (String) ConfigUtils.readConfig(activity,
				"cache.data",
				"LocatCityId",
				"", 5);
		if (loactCityId.equals("")) {
			appsFragmentsetBackBtnInVisible();
		} else {
			appsFragmentsetBackBtnVisible();
		}

	}

}
