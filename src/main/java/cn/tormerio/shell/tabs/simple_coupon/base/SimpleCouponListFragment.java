/*
 * Abstract list tab that fetches coupon entries from the server and shows them in a
 * pull-to-refresh list, with an empty view as fallback. onCreate reads the cache switch, the
 * server address and the loading dialog. onCreateView binds the list and the empty view, and
 * onResume either redraws the list it already holds or starts a request. A finished request parses
 * a JSON array into m_aPageInfos and can save the raw text to the local database. An empty
 * response or a failed request falls back to that cache. Subclasses supply the row adapter through
 * getListViewAdapyer and may change the navigation done on a row click.
 */
package cn.tormerio.shell.tabs.simple_coupon.base;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import cn.tormerio.base.AppsFragmentActivity;
import cn.tormerio.base.AppsListAdapter;
import cn.tormerio.base.NavigationFragment;
import cn.tormerio.base.database.DatabaseManager;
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
import cn.tormerio.base.vo.SimpleCouponVO;
import cn.tormerio.shell.ningxiameishibaoO2O.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public abstract class SimpleCouponListFragment extends NavigationFragment implements HttpRequestListener, PullRefreshListener,
		PullLoadListener, LoadingCancelListener {

	protected AppsRefreshListView m_vListView;
	protected View rootView;
	protected List<SimpleCouponVO> m_aPageInfos;
	/**
	 * Set to true here and again in setRefreshListViewLoadMoreEnable. Pull-to-load itself stays
	 * disabled on the list view.
	 */
	protected Boolean isLoadMoreEnable = true;

	protected String ServerUrL;
	protected HttpRequest request;
	// Emptyview
	protected AppsEmptyView mAppsEmptyView;

	protected static final byte LISTOPER_RELOAD = 0;
	protected static final byte LISTOPER_ADD = 1;

	protected String mUrl;
	protected Context mContext;
	protected LoadingDialog loginDialog;
	/**
	 * Read from config in onCreate with false as the default. It controls both reading from and
	 * writing to the cache.
	 */
	protected Boolean mOpenCache = false;

	public SimpleCouponListFragment() {
	}

	public SimpleCouponListFragment(AppsFragmentActivity parentActivity, int containerId) {
		super(parentActivity, containerId);
	}

	/***
	 * @Description 加载缓存视图
	 */
	public void DealCacheView(boolean Nocache) {

		// Cached entries replace the in-memory list only when the cache holds at least one entry.
		// Otherwise the current list is kept.
		if (mOpenCache) {// 设置为开启本地缓存的，才会读取缓存。
			List<SimpleCouponVO> mCacheList = ReadCacheDate();
			if (mCacheList != null && mCacheList.size() > 0) {
				m_aPageInfos.clear();
				m_aPageInfos.addAll(mCacheList);
			}
		}

		// Any data, cached or still in memory, is shown. With none, the empty view shows "no
		// content" when the server answered empty (Nocache true) and "no network" after a request
		// failure.
		if (m_aPageInfos != null && m_aPageInfos.size() > 0) {
			m_vListView.setVisibility(View.VISIBLE);
			mAppsEmptyView.setVisibility(View.GONE);
			processPhotoInfoTabList();
		} else {

			m_vListView.setVisibility(View.GONE);
			mAppsEmptyView.setVisibility(View.VISIBLE);

			if (Nocache) {
				mAppsEmptyView.setEmptyContentShow();
			} else {
				mAppsEmptyView.setNotNetShow();
			}
		}
	}

	/***
	 * @Description 加载缓存数据
	 */
	public List<SimpleCouponVO> ReadCacheDate() {
		// The cache is keyed by the request URL and the tab id. mUrl is only set in onRefresh, so
		// no request means a null key.
		return mOpenCache ? DatabaseManager.defaultManager().ReadSimpleCouponVOCache(mContext, mUrl,
				fragmentInfo.getCustomizeTabId()) : null;
	}

	/**
	 * Each layout subclass returns its own adapter over the shared list. It is called each time
	 * the list is redrawn.
	 */
	protected abstract AppsListAdapter<SimpleCouponVO> getListViewAdapyer(List<SimpleCouponVO> aImageInfolist);

	public void setRefreshListViewLoadMoreEnable() {
		isLoadMoreEnable = true;
		m_vListView.setPullLoadEnable(false);
	}

	/**
	 * A new adapter is set on every call, so the list always reflects the current contents of
	 * m_aPageInfos.
	 */
	protected void processPhotoInfoTabList() {

		if (m_aPageInfos != null && m_aPageInfos.size() > 0) {
			AppsListAdapter<SimpleCouponVO> adapter = getListViewAdapyer(m_aPageInfos);
			m_vListView.setAdapter(adapter);
		}
		if (m_aPageInfos == null || m_aPageInfos.size() == 0) {
			m_vListView.setVisibility(View.GONE);
			mAppsEmptyView.setVisibility(View.VISIBLE);
			mAppsEmptyView.setEmptyContentShow();
		} else {
			m_vListView.setVisibility(View.VISIBLE);
			mAppsEmptyView.setVisibility(View.GONE);
		}
	}

	protected String getCustomizeTabId(){
		return fragmentInfo.getCustomizeTabId();
	}

	protected void onRefresh(int pageIndex) {
		// A single HttpRequest is created lazily and reused for all later refreshes.
		if (request == null) {
			request = new HttpRequest(getActivity());
		}
		Map<String, String> postMap = new HashMap<String, String>();
		postMap.put("customizetabId", getCustomizeTabId());
		postMap.put("jsoncallback", "apps123callback");
		// mUrl doubles as the cache key used by ReadCacheDate and saveAndClear.
		mUrl = new StringBuffer().append(ServerUrL).append("/Apps123/tabs_getSimpleCouponList.action").toString();
		if(loginDialog!=null){
			loginDialog.show(ResourceUtils.getString(mContext, R.string.str_loading));
		}
		// The response comes back through httpRequestDidFinish or httpRequestDidFail, with this
		// fragment as listener.
		request.post(this, mUrl, postMap);
	}

	@Override
	public void httpRequestDidFinish(HttpRequest request, String url, String data) {
		// Both pull indicators are stopped in every outcome, so the list never stays stuck in a
		// refreshing state.
		onCancelLoadingDialog();

		m_vListView.stopLoadMore();
		m_vListView.stopRefresh();

		if (TextUtils.isEmpty(data)) {
			DealCacheView(true);
		} else {
			if (data != null) {
				// The old entries are dropped before parsing. They are replaced only if the array
				// yields at least one item.
				m_aPageInfos.clear();
				try {
					JSONArray jsonFeeds = AppUtils.subStringToJSONArray(data);

					if (mOpenCache) {// 设置为开启本地缓存的，才会进行本地缓存。
						// The raw response text is saved before the items are parsed.
						// ReadSimpleCouponVOCache later rebuilds entries from it.
						DatabaseManager.defaultManager().saveAndClear(mContext, mUrl, getCustomizeTabId(), data, 1);
					}

					if (jsonFeeds != null) {
						List<SimpleCouponVO> list = new ArrayList<SimpleCouponVO>();
						if (jsonFeeds != null && jsonFeeds.length() > 0) {
							for (int i = 0; i < jsonFeeds.length(); ++i) {
								// Each array element becomes one SimpleCouponVO. A non-object
								// element makes getJSONObject throw and skips the rest.
								list.add(SimpleCouponVO.createFromJSON(jsonFeeds.getJSONObject(i)));
							}
						}
						if (list.size() > 0) {
							m_aPageInfos.clear();
							m_aPageInfos.addAll(list);
						}
					}
					if (m_aPageInfos != null && m_aPageInfos.size() > 0) {
						m_vListView.setVisibility(View.VISIBLE);
						mAppsEmptyView.setVisibility(View.GONE);
						processPhotoInfoTabList();
					} else {
						m_vListView.setVisibility(View.GONE);
						mAppsEmptyView.setVisibility(View.VISIBLE);
						mAppsEmptyView.setEmptyContentShow();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public void httpRequestDidFail(HttpRequest request, String message) {
		onCancelLoadingDialog();

		m_vListView.stopLoadMore();
		m_vListView.stopRefresh();
		// A failed request passes false, so if the cache is empty the empty view shows the
		// no-network state.
		DealCacheView(false);
	}

	protected void initData() {
		// When the user comes back from a detail page, the list already loaded is redrawn instead
		// of fetched again.
		if (m_aPageInfos != null && m_aPageInfos.size() > 0) {
			processPhotoInfoTabList();
		} else
			onRefresh();
	}

	public void initListener() {
		// This fragment acts as both item-click and refresh listener. The refresh listener is also
		// set in initView.
		m_vListView.setOnItemClickListener(this);
		m_vListView.setRefreshListViewListener(this);
	}

	/**
	 * this View include ListView,emptyView
	 */
	public void initView(View v) {
		m_vListView = (AppsRefreshListView) v.findViewById(R.id.listView);
		m_vListView.setPullLoadEnable(false);// 设置上拉是否开启
		m_vListView.setPullRefreshEnable(true);// 设置下拉是否开启
		m_vListView.setRefreshListViewListener(this);// 通过Listener监听来加载更多
		m_vListView.setDividerHeight(0);

		mAppsEmptyView = (AppsEmptyView) v.findViewById(R.id.emptyview_base);
		// Runs last so the list view it touches has already been looked up.
		setRefreshListViewLoadMoreEnable();
	}

	@Override
	public void onCancelLoadingDialog() {
		if (loginDialog != null)
			loginDialog.dismiss();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Context, cache flag, dialog, server URL and list are all set up before super.onCreate,
		// so they exist before any view is built.
		mContext = getActivity();
		// The trailing 2 is passed through to ConfigUtils as is, and the result is cast to
		// Boolean.
		mOpenCache = (Boolean) ConfigUtils.readConfig(mContext,"cache.data","OpenCache",false,2);
		loginDialog = new LoadingDialog(mContext, R.style.LoadingDialog, this);
		ServerUrL = AppsDataInfo.getInstance(mContext).getServer();
		m_aPageInfos = new ArrayList<SimpleCouponVO>();
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_tabs_simple_coupon_base, container, false);
		rootView = v;// init view
		initView(v);
		initListener();
		return v;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Positions at or beyond the list size are ignored, so a click on an out-of-range row
		// opens nothing.
		if (m_aPageInfos != null && position < m_aPageInfos.size()) {
			onItemClick(m_aPageInfos.get(position));
		}
	}

	protected void onItemClick(SimpleCouponVO pageInfo) {
		Bundle bundle = new Bundle();
		// The default detail page receives the whole entry under the key
		// SimpleCouponDetailFragment reads.
		bundle.putSerializable("pageinfo", pageInfo);
		onPutArguments(bundle);
		SimpleCouponDetailFragment fragment = new SimpleCouponDetailFragment(this, 0);
		fragment.setArguments(bundle);
		pushNext(fragment, true);
	}

	/**
	 * Hook that lets subclasses add extra detail arguments, such as "show_price", before
	 * navigation.
	 */
	protected void onPutArguments(Bundle bundle) {
		// pass some arguments
	}

	@Override
	public void onLoadMore() {
	}

	@Override
	public void onRefresh() {
		// A pull-down refresh always asks for page 1.
		onRefresh(1);
	}

	@Override
	public void onResume() {
		initData();
		super.onResume();
	}

	@Override
	public void onStop() {
		super.onStop();
	}
}
