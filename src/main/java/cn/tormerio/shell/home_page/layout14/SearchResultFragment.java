/*
 * Fetches, page by page, the branches that match the keyword from the search page in the city id
 * saved by the city list, and lists them. onResume loads page 1 the first time; later resumes
 * restore the list state from the last reply. Refresh reloads page 1, and load-more asks for the
 * next page until the row count reaches the server's total. A tap opens the shop detail page for
 * that shop's id.
 */
package cn.tormerio.shell.home_page.layout14;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;

import cn.tormerio.base.NavigationFragment;
import cn.tormerio.base.product_level3.Product_Level3Layout1ShopDetailFragment;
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
import cn.tormerio.base.vo.AppsProjectInfo;
import cn.tormerio.base.vo.GroupBean;
import cn.tormerio.base.vo.GroupShopBean;
import cn.tormerio.shell.ningxiameishibaoO2O.R;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 搜索结果
 */
public final class SearchResultFragment extends NavigationFragment implements
		HttpRequestListener, PullRefreshListener, PullLoadListener,
		LoadingCancelListener {

	private View rootView;
	private Context context;
	HttpRequest httpRequest;
	private AppsRefreshListView listView;
	private ShopAdapter adapter;
	/**
	 * Last parsed reply; it stays null until one arrives, and onResume uses that to decide whether
	 * to load.
	 */
	private GroupBean groupBean;
	/**
	 * Becomes true once the rows held reach the reported total, which stops onLoadMore.
	 */
	private boolean lastPage;
	private ArrayList<GroupShopBean> shops;
	/**
	 * Page number of the last reply, starting from 1.
	 */
	private int pageIndex = 1;
	private String tabId;
	private String serverUrl;
	private AppsEmptyView emptyView;
	protected LoadingDialog loadingDialog;
	private String keyword;
	private EditText searchEdit;
	private ImageView searchButton;

	/**
	 * Posts the search for one page. The city is read from config on every call, so a city chosen
	 * later applies to the next page, and an empty value is sent when none is saved.
	 */
	private void loadPage(int current) {
		if (httpRequest == null) {
			httpRequest = new HttpRequest(getActivity());
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("projectId", AppsProjectInfo.getInstance(context).appID);
		params.put("jsoncallback", "apps123callback");
		params.put("current", String.valueOf(current));
		params.put("customizeTabId", tabId);
		params.put("searchKey", keyword);
		String loactCityId = (String) ConfigUtils.readConfig(context,
				"cache.data",
				"LocatCityId",
				"", 5);
		params.put("city", loactCityId);
		StringBuffer buffer = new StringBuffer();
		buffer.append(serverUrl);
		buffer.append("/Apps123/mctab_getBranchInfoByLBS.action");
		String url = buffer.toString();
		if (loadingDialog != null) {
			loadingDialog.show(ResourceUtils.getString(context,
					R.string.str_loading));
		}
		httpRequest.post(this, url, params);
	}

	/**
	 * On failure, the list is hidden and the empty view shows its no-network state.
	 */
	@Override
	public final void httpRequestDidFail(HttpRequest httpRequest, String body) {
		onCancelLoadingDialog();
		listView.setVisibility(View.GONE);
		emptyView.setVisibility(View.VISIBLE);
		emptyView.setNotNetShow();
	}

	/**
	 * Both list indicators are stopped first, whatever the outcome. With a page list present, page
	 * 1 clears the rows and later pages are appended. lastPage then compares the row count with
	 * the total: 20 rows of 25 keeps load-more on, and 25 of 25 ends it. The final check sets
	 * visibility from whether any rows remain.
	 */
	@Override
	public final void httpRequestDidFinish(HttpRequest httpRequest, String url,
			String body) {
		listView.stopLoadMore();
		listView.stopRefresh();
		onCancelLoadingDialog();
		if (body != null) {
			JSONObject json = AppUtils.subStringToJSONObject(body);
			if (json != null) {
				groupBean = JSON.parseObject(json.toString(), GroupBean.class);
				if (groupBean != null) {
					if (groupBean.getPageList() != null) {
						if (groupBean != null && groupBean.getCurrent() == 1) {
							shops.clear();
							listView.setIsLastPage(true);
							adapter.setCount(shops);
							adapter.notifyDataSetChanged();
						} else {
							listView.setVisibility(View.GONE);
							emptyView.setVisibility(View.VISIBLE);
							emptyView.setEmptyContentShow();
						}
						shops.addAll(groupBean.getPageList());
						pageIndex = groupBean.getCurrent();
						adapter.setCount(shops);
						adapter.notifyDataSetChanged();
						if (shops != null && shops.size() >= groupBean.getCount()) {
							lastPage = true;
							listView.setIsLastPage(true);
						} else {
							lastPage = false;
							listView.setIsLastPage(false);
							listView.setPullLoadEnable(true);
						}
					}
					if (shops.size() > 0) {
						adapter.setCount(shops);
						listView.setVisibility(View.VISIBLE);
						emptyView.setVisibility(View.GONE);
					} else {
						listView.setVisibility(View.GONE);
						emptyView.setVisibility(View.VISIBLE);
						emptyView.setEmptyContentShow();
					}
				}
			}
		}
	}

	/**
	 * Refresh and load-more both start enabled; the search field and button found here are only
	 * stored.
	 */
	public final void initView(View view) {
		listView = (AppsRefreshListView) view
				.findViewById(R.id.otoMycollect_listView);
		emptyView = (AppsEmptyView) view.findViewById(R.id.otoMycollect_empty);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		listView.setDividerHeight(0);
		listView.setRefreshListViewListener(this);
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);
		searchEdit = (EditText) view.findViewById(R.id.et_homepage_search);
		searchButton = (ImageView)view.findViewById(R.id.img_search_homepage);
		
	}

	@Override
	public final void onCancelLoadingDialog() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}

	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		context = getActivity();
		loadingDialog = new LoadingDialog(context,
				R.style.LoadingDialog, this);
		tabId = AppUtils.getO2OBranchesEnquiry(context).getCustomizeTabId();
		shops = new ArrayList<GroupShopBean>();
		serverUrl = AppsDataInfo.getInstance(context).getServer();
		Bundle bundles = getArguments();
		// The arguments must carry the keyword under "mSearch", as SearchClickListener sets it;
		// with no arguments this line throws.
		keyword = (String) bundles.get("mSearch");
		adapter = new ShopAdapter(shops, context);
		super.onCreate(savedInstanceState);
	}

	@Override
	public final View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(
				R.layout.fragment_home_page_layout14_search_result, container,
				false);
		initView(rootView);
		return rootView;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Product_Level3Layout1ShopDetailFragment wbDetailFragment = new Product_Level3Layout1ShopDetailFragment();
		Bundle bundle = new Bundle();
		// Position indexes shops directly, and the detail page receives the shop id under "Id".
		bundle.putString("Id", shops.get(position).getId());
		wbDetailFragment.setArguments(bundle);
		navigationFragment.pushNext(wbDetailFragment, true);
	}

	@Override
	public final void onLoadMore() {
		// The dialog that loadPage shows is dismissed right after posting, so paging runs without
		// it.
		if (!lastPage) {
			loadPage(pageIndex + 1);
			onCancelLoadingDialog();
		}

	}

	@Override
	public final void onRefresh() {
		loadPage(1);

	}

	@Override
	public final void onResume() {
		// With no reply yet, this is the first display, so page 1 is requested; otherwise the held
		// rows and reply restore the list without a request.
		if (groupBean != null) {
			if (shops != null && shops.size() > 0) {
				adapter.setCount(shops);
				if (shops != null && shops.size() >= groupBean.getCount()) {
					lastPage = true;
					listView.setIsLastPage(true);
				} else {
					lastPage = false;
					listView.setIsLastPage(false);
					listView.setPullLoadEnable(true);
				}
			} else {
				listView.setVisibility(View.VISIBLE);
				emptyView.setVisibility(View.GONE);
				emptyView.setEmptyContentShow();
			}
		} else {
			loadPage(1);
		}
		super.onResume();
		setTitle(getString(R.string.oto_homepage_search));
	}

}
