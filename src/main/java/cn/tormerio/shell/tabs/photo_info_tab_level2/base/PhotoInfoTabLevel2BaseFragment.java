/*
 * Drives a category bar and a paged list fed by two endpoints. The first resume requests
 * categories; that response fills mCategoryVOList, builds the choose adapter, lets the subclass
 * wire listeners through setListent, then selects category 0 via didClick, or refreshes the list
 * when there are no categories. loadPage requests page current for mCategorycode, and
 * httpRequestDidFinish replaces m_aPageInfos on page 1 and appends otherwise. With OpenCache on,
 * failures fall back to cached categories or first pages, and later resumes rebuild the views from
 * the fields without requesting.
 */
package cn.tormerio.shell.tabs.photo_info_tab_level2.base;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.tormerio.base.AppsListAdapter;
import cn.tormerio.base.NavigationFragment;
import cn.tormerio.base.database.DatabaseManager;
import cn.tormerio.base.utilities.AppUtils;
import cn.tormerio.base.utilities.ConfigUtils;
import cn.tormerio.base.utilities.HttpRequest;
import cn.tormerio.base.utilities.HttpRequestListener;
import cn.tormerio.base.utilities.ResourceUtils;
import cn.tormerio.base.views.AppsChooseView;
import cn.tormerio.base.views.AppsEmptyView;
import cn.tormerio.base.views.AppsRefreshListView;
import cn.tormerio.base.views.LoadingCancelListener;
import cn.tormerio.base.views.LoadingDialog;
import cn.tormerio.base.views.PullLoadListener;
import cn.tormerio.base.views.PullRefreshListener;
import cn.tormerio.base.vo.AppsDataInfo;
import cn.tormerio.base.vo.CategoryVO;
import cn.tormerio.base.vo.PageInfo;
import cn.tormerio.shell.ningxiameishibaoO2O.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 图文信息（二级）：上方分类栏（左右箭头切换），下方所选分类的图文列表，分页加载。
 * 子类给出列表适配器、箭头和分类点击的处理。OpenCache 打开时分类和每个分类的第一页离线缓存。
 */
public abstract class PhotoInfoTabLevel2BaseFragment extends NavigationFragment implements HttpRequestListener,
		PullRefreshListener, PullLoadListener, LoadingCancelListener, View.OnClickListener,
		Photo_Info_Tab_Level2_layout2_Choose_BaseAdapter.ChooseListener {

	protected Context mContext;
	protected AppsChooseView mAppsChooseView;
	protected Photo_Info_Tab_Level2_layout2_Choose_BaseAdapter mPhotoInfoTabLevel2layout2ChooseBaseAdapter;
	protected AppsRefreshListView m_vCategoryListView;
	protected AppsEmptyView mAppsEmptyView;
	protected ArrayList<CategoryVO> mCategoryVOList = new ArrayList<CategoryVO>();
	protected ArrayList<PageInfo> m_aPageInfos = new ArrayList<PageInfo>();
	/** 所选分类的编号、位置和它的文字、下划线 */
	protected String mCategorycode;
	protected int mSelectposition;
	protected TextView mSelectTextView;
	protected ImageView mCategorySelectLine;
	/** 已加载（或正在加载）的页码，从 1 开始 */
	protected int current = 1;
	/** 该分类的图文总数 */
	private int count;
	private AppsListAdapter<PageInfo> listAdapter;
	private View leftView, rightView;
	private LoadingDialog loadingDialog;
	private String categoryUrl, listUrl;
	private boolean openCache;

	protected abstract AppsListAdapter<PageInfo> getListViewAdapyer(List<PageInfo> m_aPageInfos);

	protected abstract String getCustomizeTabId();

	public abstract void leftImageClick(View view);

	public abstract void RigthImageClick(View view);

	/** 设置分类栏的点击监听 */
	public abstract void setListent();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();
		openCache = (Boolean) ConfigUtils.readConfig(mContext, "cache.data", "OpenCache", false, 2);
		loadingDialog = new LoadingDialog(mContext, R.style.LoadingDialog, this);
		String server = AppsDataInfo.getInstance(mContext).getServer();
		categoryUrl = server + "/Apps123/tabs_getPhotoInfoTabCategory.action";
		listUrl = server + "/Apps123/tabs_getPhotoInfoTabList.action";
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_tabs_photo_info_tab_level2_base, container, false);
		mAppsChooseView = (AppsChooseView) view.findViewById(R.id.photo_info_choose);
		leftView = view.findViewById(R.id.photo_info_left);
		rightView = view.findViewById(R.id.photo_info_right);
		leftView.setOnClickListener(this);
		rightView.setOnClickListener(this);
		mAppsEmptyView = (AppsEmptyView) view.findViewById(R.id.photo_info_empty);
		m_vCategoryListView = (AppsRefreshListView) view.findViewById(R.id.photo_info_list);
		m_vCategoryListView.setRefreshListViewListener(this);
		m_vCategoryListView.setOnItemClickListener(this);
		// Loading more stays off until a page response reports fewer rows loaded than count.
		m_vCategoryListView.setPullLoadEnable(false);
		// Reset on each view creation so the next showList builds a subclass adapter and attaches
		// it to the new list view.
		listAdapter = null;
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// 返回本页时用已加载的分类和列表重建视图，不再请求
		if (mPhotoInfoTabLevel2layout2ChooseBaseAdapter == null) {
			post(categoryUrl, new HashMap<String, String>());
		} else {
			showCategories();
			// count comes from the last page response; before any page it is 0, so hasMore is
			// false.
			showList(m_aPageInfos.size() < count);
		}
	}

	@Override
	public void onClick(View view) {
		// Any view other than the left arrow, the right arrow included, goes to RigthImageClick.
		if (view == leftView) {
			leftImageClick(view);
		} else {
			RigthImageClick(view);
		}
	}

	/** 重新加载第一页 */
	@Override
	public void onRefresh() {
		current = 1;
		loadPage();
	}

	@Override
	public void onLoadMore() {
		// Incremented before the request; httpRequestDidFail steps it back if this page cannot be
		// loaded.
		current++;
		loadPage();
	}

	private void loadPage() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("current", String.valueOf(current));
		if (!TextUtils.isEmpty(mCategorycode)) {
			params.put("categoryCode", mCategorycode);
		}
		post(listUrl, params);
	}

	private void post(String url, Map<String, String> params) {
		// Both request kinds carry the tab id and callback name; the caller's map is changed in
		// place.
		params.put("customizeTabId", getCustomizeTabId());
		params.put("jsoncallback", "apps123callback");
		loadingDialog.show(ResourceUtils.getString(mContext, R.string.str_loading));
		new HttpRequest(mContext).post(this, url, params);
	}

	@Override
	public void onCancelLoadingDialog() {
		loadingDialog.dismiss();
	}

	private String cacheKey(String url) {
		// Categories are cached under the tab id alone and pages under tab id, colon and code: tab
		// 12 with code A gives 12:A, and a null code gives 12:null.
		return url.equals(categoryUrl) ? getCustomizeTabId() : getCustomizeTabId() + ":" + mCategorycode;
	}

	@Override
	public void httpRequestDidFail(HttpRequest request, String url) {
		onCancelLoadingDialog();
		m_vCategoryListView.stopRefresh();
		m_vCategoryListView.stopLoadMore();
		// 离线时显示缓存的分类或第一页
		String cached = openCache && (url.equals(categoryUrl) || current == 1)
				? DatabaseManager.defaultManager().ReadCache(mContext, url, cacheKey(url)) : null;
		if (cached != null) {
			// Cached data is replayed through httpRequestDidFinish with a null request, which
			// tells that method not to save it again.
			httpRequestDidFinish(null, url, cached);
			return;
		}
		if (url.equals(listUrl) && current > 1) {
			// 后面的页失败时保留已显示的
			current--;
			return;
		}
		// Reached for a category or first-page failure with nothing cached: the list is emptied
		// and the no-network view shown.
		m_aPageInfos.clear();
		if (listAdapter != null) {
			listAdapter.notifyDataSetChanged();
		}
		mAppsEmptyView.setVisibility(View.VISIBLE);
		mAppsEmptyView.setNotNetShow();
	}

	@Override
	public void httpRequestDidFinish(HttpRequest request, String url, String data) {
		onCancelLoadingDialog();
		m_vCategoryListView.stopRefresh();
		m_vCategoryListView.stopLoadMore();
		if (url.equals(categoryUrl)) {
			JSONArray array = AppUtils.subStringToJSONArray(data);
			// An unparsable category response takes the failure path so the cache fallback can
			// apply.
			if (array == null) {
				httpRequestDidFail(request, url);
				return;
			}
			if (openCache && request != null) {
				DatabaseManager.defaultManager().saveAndClear(mContext, url, cacheKey(url), data, 1);
			}
			mCategoryVOList.clear();
			for (int i = 0; i < array.length(); i++) {
				mCategoryVOList.add(CategoryVO.createFromJSON(array.optJSONObject(i)));
			}
			mPhotoInfoTabLevel2layout2ChooseBaseAdapter = new Photo_Info_Tab_Level2_layout2_Choose_BaseAdapter(mContext,
					mCategoryVOList);
			setListent();
			showCategories();
			// 默认选第一个分类
			if (!mCategoryVOList.isEmpty()) {
				// getView returns the adapter's stored view, so this TextView is the one the
				// adapter supplies to the bar, and the selection runs the same didClick path as a
				// tap.
				didClick(mPhotoInfoTabLevel2layout2ChooseBaseAdapter.getView(0, null, null).findViewById(R.id.gallery_bt), 0);
			} else {
				onRefresh();
			}
			return;
		}
		JSONObject page = AppUtils.subStringToJSONObject(data);
		if (page == null) {
			httpRequestDidFail(request, url);
			return;
		}
		// The page number is taken from the response, defaulting to 1, not from current.
		int pageNo = page.optInt("current", 1);
		// Only live first pages are saved; a null request marks data replayed from the cache.
		if (openCache && request != null && pageNo == 1) {
			DatabaseManager.defaultManager().saveAndClear(mContext, url, cacheKey(url), data, 1);
		}
		// Page 1 replaces the rows, so a refresh does not duplicate them; later pages append.
		if (pageNo == 1) {
			m_aPageInfos.clear();
		}
		JSONArray rows = page.optJSONArray("pageList");
		try {
			// A missing pageList adds nothing; a bad row ends the loop but keeps the rows added
			// before it.
			for (int i = 0; rows != null && i < rows.length(); i++) {
				m_aPageInfos.add(PageInfo.createFromJSON(rows.getJSONObject(i)));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		current = pageNo;
		count = page.optInt("count");
		// Example: count 25 with 20 rows loaded gives hasMore true; once the next page brings the
		// total to 25 it turns false and the list is marked as the last page.
		showList(m_aPageInfos.size() < count);
	}

	private void showCategories() {
		mAppsChooseView.setAdapter(mPhotoInfoTabLevel2layout2ChooseBaseAdapter);
	}

	private void showList(boolean hasMore) {
		if (listAdapter == null) {
			// m_aPageInfos is only cleared and appended, never reassigned, so after the first call
			// notifying the adapter is enough.
			listAdapter = getListViewAdapyer(m_aPageInfos);
			m_vCategoryListView.setAdapter(listAdapter);
		} else {
			listAdapter.notifyDataSetChanged();
		}
		m_vCategoryListView.setPullLoadEnable(hasMore);
		m_vCategoryListView.setIsLastPage(!hasMore);
		// The empty view shows whenever no rows are loaded and is switched to the no-content
		// message.
		mAppsEmptyView.setVisibility(m_aPageInfos.isEmpty() ? View.VISIBLE : View.GONE);
		mAppsEmptyView.setEmptyContentShow();
	}
}
