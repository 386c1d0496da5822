/*
 * Shows the shops matching a search keyword, loaded page by page from the server and listed
 * through GroupShopAdapter. onCreate builds the adapter around shopList, which this fragment fills
 * and the adapter displays; onCreateView then attaches the adapter to the list. initData posts a
 * request, and the HttpRequestListener callbacks merge the returned page into shopList and switch
 * between the list and the empty view. Pull-to-load asks for the next page, and tapping a shop row
 * opens its detail screen.
 */
package cn.tormerio.shell.tabs.product_level3.layout1;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import cn.tormerio.base.AppsChildFragment;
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

public final class ShopSearchResultFragment extends AppsChildFragment implements HttpRequestListener,
		PullRefreshListener, PullLoadListener, LoadingCancelListener {

	private View rootView;
	private AppsRefreshListView listView;
	protected LoadingDialog loadingDialog;
	private GroupShopAdapter adapter;
	private String searchKey;
	private Context context;
	/**
	 * Created on the first initData call and reused for every later page.
	 */
	HttpRequest request;

	private String customizeTabId;
	private ArrayList<GroupShopBean> shopList;
	private String serverUrl;
	private GroupBean groupBean;

	/**
	 * Page number last reported by the server; onLoadMore asks for page + 1.
	 */
	private int page = 1;
	private AppsEmptyView emptyView;

	

	public void initView(View rootView) {
		listView = (AppsRefreshListView) rootView
				.findViewById(R.id.otoMycollect_listView);
		emptyView = (AppsEmptyView) rootView.findViewById(R.id.empty);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		listView.setDividerHeight(0);
		listView.setRefreshListViewListener(this);

		// Loading more starts enabled while pull-to-refresh is off. httpRequestDidFinish later
		// marks whether the last page is reached.
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(false);

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		// context, the dialog and the adapter must exist before onCreateView, because initView
		// hands the adapter to the list.
		context = getActivity();
		loadingDialog = new LoadingDialog(context,
				R.style.LoadingDialog, this);// 进度条弹框
		
	    customizeTabId = AppUtils.getO2OBranchesEnquiry(context).getCustomizeTabId();
		shopList = new ArrayList<GroupShopBean>();
		serverUrl = AppsDataInfo.getInstance(context).getServer();

		adapter = new GroupShopAdapter(shopList, context);

		super.onCreate(savedInstanceState);
		
		
		String text;
		// Without arguments or a "text" value, the search key becomes an empty string.
		if(getArguments()==null||getArguments().getString("text")==null)
		{
			
			text="";
		}
		else
		{
			text=getArguments().getString(
				"text");
		}
		searchKey=text;
	}

	@Override
	public void onResume() {
		super.onResume();
		setTitle(getString(R.string.group_detail_buy_search));
		// When a page is already held, e.g. on return from a detail screen, the list is rebound
		// from shopList without a new request. Otherwise page 1 is fetched and both views stay
		// hidden until the response arrives.
		if (groupBean != null && groupBean.getPageList() != null
				&& groupBean.getPageList().size() > 0) {
			adapter.setCount(shopList);
			listView.setVisibility(View.VISIBLE);
			emptyView.setVisibility(View.GONE);
			if (shopList != null && groupBean != null
					&& shopList.size() < groupBean.getCount()) {
				listView.setIsLastPage(false);
				listView.setPullLoadEnable(true);
			} else {
				listView.setIsLastPage(true);
			}
		} else {
			initData(searchKey, 1);
			listView.setVisibility(View.GONE);
			emptyView.setVisibility(View.GONE);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(
				R.layout.fragment_tabs_product_level3_layout1_search_view_list,
				container, false);
		initView(rootView);
		return rootView;
	}

	/**
	 * 获取数据
	 */
	public void initData(String keyword, int current) {
		
		if (request == null) {
			request = new HttpRequest(getActivity());
		}

		final Map<String, String> params = new HashMap<String, String>();

		params.put("projectId", AppsProjectInfo.getInstance(context).appID);
		params.put("jsoncallback", "apps123callback");
		params.put("current", current + "");

		// The city id comes from cached config and is sent as an empty string when none is stored.
		String cityId = (String) ConfigUtils
				.readConfig(
						context,
						"cache.data",
						"LocatCityId",
						"",
						5);
		params.put("city", cityId);
		params.put("type", "1");

		params.put("customizeTabId", customizeTabId);
		
		// 文段匹配
		params.put("searchKey", keyword);
		
		StringBuffer mStringBuffer = new StringBuffer().append(serverUrl).append(
				"/Apps123/mctab_getBranchInfoByLBS.action");

		// The dialog stays up until either callback dismisses it through onCancelLoadingDialog.
		if (loadingDialog != null) {
			loadingDialog.show(ResourceUtils.getString(context,
					R.string.str_loading));
		}
		request.post(this, mStringBuffer.toString(), params);

	}

	@Override
	public void onCancelLoadingDialog() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}

	@Override
	public void httpRequestDidFinish(HttpRequest httpRequest, String tag,
			String response) {
		// The dialog and the list's load and refresh indicators are reset before any early return,
		// so a null or unparsable response still ends the loading state.
		onCancelLoadingDialog();
		listView.stopLoadMore();
		listView.stopRefresh();
		if (response == null)
			return;

		JSONObject reObject = AppUtils.subStringToJSONObject(response);
		if (reObject == null)
			return;
		groupBean = JSON.parseObject(reObject.toString(), GroupBean.class);
		if (groupBean == null)
			return;

		if (groupBean != null && groupBean.getPageList() != null) {
			groupBean = JSON.parseObject(reObject.toString(), GroupBean.class);

			// Page 1 replaces the list, as for a new search or refresh; later pages are appended.
			if (groupBean.getCurrent() == 1) {
				shopList.clear();
			}
			// remember the page the server returned so the next load-more asks for the following one
			page = groupBean.getCurrent();
			if (groupBean != null && groupBean.getPageList() != null
					&& groupBean.getPageList().size() > 0) {

				shopList.addAll(groupBean.getPageList());

			}
		}
		if (shopList.size() > 0) {
			adapter.setCount(shopList);
			listView.setVisibility(View.VISIBLE);
			emptyView.setVisibility(View.GONE);
		} else {
			listView.setVisibility(View.GONE);
			emptyView.setVisibility(View.VISIBLE);
			emptyView.setEmptyContentShow();
		}

		// More pages remain while fewer shops are held than the server's total. With a total of 25
		// and pages of 10, 20 < 25 keeps load-more on, and the third page reaching 25 marks the
		// last page.
		if (shopList != null && groupBean != null
				&& shopList.size() < groupBean.getCount()) {
			listView.setIsLastPage(false);
			listView.setPullLoadEnable(true);
		} else {
			listView.setIsLastPage(true);
		}
	}

	@Override
	public void httpRequestDidFail(HttpRequest httpRequest, String error) {
		onCancelLoadingDialog();
		listView.stopLoadMore();
		listView.stopRefresh();

		// Any failure hides the list, even if earlier pages were loaded, and shows the empty
		// view's setNotNetShow state.
		listView.setVisibility(View.GONE);
		emptyView.setVisibility(View.VISIBLE);
		emptyView.setNotNetShow();
	}

	@Override
	public void onRefresh() {
		page = 1;
		initData(searchKey, page);

	}

	@Override
	public void onLoadMore() {

		// Requests the page after the one the last response reported. shopList grows only when
		// that response arrives.
		initData(searchKey, page + 1);

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		Product_Level3Layout1ShopDetailFragment detailFragment = new Product_Level3Layout1ShopDetailFragment();

		Bundle bundle = new Bundle();
		// position indexes shopList directly, and the detail screen receives the shop id under the
		// key "Id".
		bundle.putString("Id", shopList.get(position).getId());

		detailFragment.setArguments(bundle);
		navigationFragment.pushNext(detailFragment, true);
	}
}
