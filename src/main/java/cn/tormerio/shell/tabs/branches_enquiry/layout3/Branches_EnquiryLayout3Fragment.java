/*
 * Lists branches for the district held in DisListFragment.selectedDisId, with paging,
 * pull-to-refresh and load-more. onResume starts a first-page query whenever that district differs
 * from the one loaded. load posts the page request, and httpRequestDidFinish merges the page into
 * branches and updates the list. httpRequestDidFail shows the no-network view when nothing is
 * listed. Tapping an item pushes a detail page, and the choose button starts the region picker.
 */
package cn.tormerio.shell.tabs.branches_enquiry.layout3;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import cn.tormerio.base.NavigationFragment;
import cn.tormerio.base.utilities.AppUtils;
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
import cn.tormerio.base.vo.nh.BranchesInfors;
import cn.tormerio.shell.ningxiameishibaoO2O.R;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 门店查询：按选定的区县（DisListFragment.selectedDisId，未选时为全部）列出门店，点开门店详情；
 * “选择地区”依次选择省、市、区县后回到本页
 */
public class Branches_EnquiryLayout3Fragment extends NavigationFragment implements
		HttpRequestListener, PullRefreshListener, PullLoadListener, LoadingCancelListener,
		View.OnClickListener {
	private Context context;
	private AppsRefreshListView listView;
	private AppsEmptyView emptyView;
	private BranchesAdapter adapter;
	private ArrayList<BranchesInfors> branches = new ArrayList<BranchesInfors>();
	/**
	 * Page number last returned by the server; load-more asks for the next one.
	 */
	private int current;
	/**
	 * Total number of branches the server reports; it is compared with branches.size() to mark the
	 * last page.
	 */
	private int count;
	/**
	 * False until the first onResume, so the first visit always queries, even when no district is
	 * chosen.
	 */
	private boolean loaded;
	/** 当前列表对应的区县 */
	private String loadedDisId;
	protected LoadingDialog loadingDialog;
	/**
	 * Created on the first load and reused for every later page.
	 */
	private HttpRequest httpClient;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		context = getActivity();
		// Created here, before onCreateView and onResume use them; the adapter wraps the same
		// branches list that the replies fill.
		loadingDialog = new LoadingDialog(context, R.style.LoadingDialog, this);
		adapter = new BranchesAdapter(branches, context);
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_tabs_branches_enquiry_layout3_view, container, false);
		listView = (AppsRefreshListView) view.findViewById(R.id.branches_layout3_listView);
		listView.setDividerHeight(0);
		listView.setAdapter(adapter);
		listView.setRefreshListViewListener(this);
		listView.setOnItemClickListener(this);
		emptyView = (AppsEmptyView) view.findViewById(R.id.branches_layout3_emptyview);
		view.findViewById(R.id.branches_layout3_choose).setOnClickListener(this);
		// With no data yet, count 0 marks the list as the last page and the empty view shows; a
		// re-created view shows the branches kept in the field.
		showList();
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		setTitle(fragmentInfo.getTitle());
		// 首次进入或从地区选择返回且区县变了时重新查询
		if (!loaded || !TextUtils.equals(loadedDisId, DisListFragment.selectedDisId)) {
			loaded = true;
			// Stored before the request, so every page request, including load-more, uses the same
			// district even if the selection changes later.
			loadedDisId = DisListFragment.selectedDisId;
			load(1);
		}
	}

	private void load(int page) {
		if (httpClient == null) {
			httpClient = new HttpRequest(context);
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("jsoncallback", "apps123callback");
		params.put("customizeTabId", fragmentInfo.getCustomizeTabId());
		// May be null when no district has been chosen.
		params.put("disId", loadedDisId);
		params.put("current", String.valueOf(page));
		loadingDialog.show(ResourceUtils.getString(context, R.string.str_loading));
		httpClient.post(this, AppsDataInfo.getInstance(context).getServer()
				+ "/Apps123/tabs_getBranchListByDis.action", params);
	}

	@Override
	public void httpRequestDidFinish(HttpRequest request, String url, String content) {
		// The dialog closes on every reply, before parsing.
		onCancelLoadingDialog();
		JSONObject page;
		try {
			// A RuntimeException during parsing becomes null, and a reply without pageList is then
			// handled like a failure.
			page = JSON.parseObject(AppUtils.subString(content));
		} catch (RuntimeException e) {
			page = null;
		}
		if (page == null || page.getJSONArray("pageList") == null) {
			httpRequestDidFail(request, content);
			return;
		}
		current = page.getIntValue("current");
		count = page.getIntValue("count");
		// Page 1, or a missing current read as 0, replaces the list; later pages append, so after
		// pages 1 and 2 of 10 each, branches holds 20.
		if (current <= 1) {
			branches.clear();
		}
		branches.addAll(page.getJSONArray("pageList").toJavaList(BranchesInfors.class));
		adapter.setCount(branches);
		showList();
	}

	private void showList() {
		listView.stopRefresh();
		// With 20 loaded and count 25, more can be loaded; at 25 of 25, load-more stops.
		listView.setIsLastPage(branches.size() >= count);
		emptyView.setVisibility(branches.isEmpty() ? View.VISIBLE : View.GONE);
		emptyView.setEmptyShow();
	}

	@Override
	public void httpRequestDidFail(HttpRequest request, String error) {
		onCancelLoadingDialog();
		listView.stopRefresh();
		listView.stopLoadMore();
		// Branches already on screen stay; the error view replaces only an empty list.
		if (branches.isEmpty()) {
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
		// Asks for the page after the last one received, so with current 2 the request is for page
		// 3.
		load(current + 1);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Bundle args = new Bundle();
		// The detail page gets the branch itself, with its name as the title.
		args.putSerializable("mShowBranchesInfors", branches.get(position));
		args.putString("title", branches.get(position).getBranchName());
		BranchDetailFragment f = new BranchDetailFragment(this, 0);
		pushNext(f, true);
		f.setArguments(args);
	}

	@Override
	public void onClick(View v) {
		// 选择地区：省 → 市 → 区县，选定后 pop(3) 回到本页
		Bundle args = new Bundle();
		// The picker is given this tab's fragmentInfo.
		args.putSerializable("fragmentInfo", fragmentInfo);
		ProListFragment f = new ProListFragment(this, 0);
		pushNext(f, true);
		f.setArguments(args);
	}
}
