/*
 * Shows a shop's name, its comment total and a paged, pull-to-refresh list of comments. onCreate
 * reads the name, total and branch id from the arguments, and onResume either redraws from the
 * last parsed page or posts a request for page 1. Refresh and load-more post a page number to the
 * same comment-list action. httpRequestDidFinish merges the returned page into the shared comments
 * list that CommentAdapter displays, clearing it first when the server reports page 1. The loading
 * dialog is shown before each post and dismissed on success, failure or cancel.
 */
package cn.tormerio.base.product_level3;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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
import cn.tormerio.base.vo.CommentVoBean;
import cn.tormerio.base.vo.CommentVoListBean;
import cn.tormerio.shell.ningxiameishibaoO2O.R;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public final class ShopCommentsFragment extends AppsChildFragment implements
		View.OnClickListener, HttpRequestListener, PullRefreshListener, LoadingCancelListener {
	private FragmentActivity activity;
	private TextView title;
	private TextView commentsNum;
	private AppsRefreshListView listView;
	private String serverUrl;
	private HttpRequest http;
	/**
	 * Mirrors the last page received. Load-more asks for the next one and refresh for page 1.
	 */
	private int page = 1; // 添加分页
	private AppsEmptyView emptyView;// 空页面
	private String name;
	private String commnet;
	private ArrayList<CommentVoBean> comments;
	private CommentAdapter adapter;
	private String branchInfoId;
	private CommentVoListBean commentList;
	protected LoadingDialog loadingDialog;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = getActivity();
		// The fragment is passed as the cancel listener, so cancelling the dialog calls
		// onCancelLoadingDialog.
		loadingDialog = new LoadingDialog(activity, R.style.LoadingDialog, this);
		serverUrl = AppsDataInfo.getInstance(activity).getServer();

		// Each argument falls back to an empty string when the bundle or the key is missing, so
		// the later setText calls and request params get a non-null value.
		name = getArguments()!=null && getArguments().getString("name") != null ? getArguments()
				.getString("name") : "";
		commnet = getArguments()!=null && getArguments().getString("commnet") != null ? getArguments()
				.getString("commnet") : "";
		branchInfoId = getArguments()!=null && getArguments().getString("branchInfoId") != null ? getArguments()
				.getString("branchInfoId") : "";
		// Created once here and handed to the adapter in onCreateView; httpRequestDidFinish
		// changes it in place.
		comments = new ArrayList<CommentVoBean>();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater
				.inflate(
						R.layout.fragment_base_product_level3_layout1_shop_webcomments,
						container, false);
		title = (TextView) rootView.findViewById(R.id.title);
		commentsNum = (TextView) rootView.findViewById(R.id.commentsnum);
		listView = (AppsRefreshListView) rootView.findViewById(R.id.listView);
		emptyView = (AppsEmptyView) rootView.findViewById(R.id.empty);
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);
		listView.setRefreshListViewListener(this);
		adapter = new CommentAdapter(comments, activity);
		listView.setAdapter(adapter);
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		setTitle(activity.getResources().getString(R.string.shop_detail_comment_list));
		// A parsed response already exists when the fragment resumes after a load, so the held
		// comments are redrawn instead of fetched again.
		if (commentList != null) {
			refreshViews();
		} else {
			initData("1");
		}
	}

	private void refreshViews() {
		title.setText(name);
		// The total shown comes from the "commnet" argument, not from the server's count.
		commentsNum.setText("(共" + commnet + "条评论)");
		// setCount is skipped for an empty list, but notifyDataSetChanged still runs.
		if (comments.size() > 0) {
			adapter.setCount(comments);
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onRefresh() {
		page = 1;
		initData("1");
	}

	@Override
	public void onLoadMore() {
		// With page 2 loaded this asks for "3"; page only advances when a response arrives, so a
		// failed load-more asks for the same page next time.
		initData((page + 1) + "");
	}

	@Override
	public void onCancelLoadingDialog() {
		if(loadingDialog!=null){
			loadingDialog.dismiss();
		}
	}

	@Override
	public void httpRequestDidFinish(HttpRequest request, String url, String response) {
		//停止刷新
		listView.stopLoadMore();
		// Both list spinners and the dialog are stopped before parsing, so they end whatever the
		// response holds.
		listView.stopRefresh();
		onCancelLoadingDialog();
		if (!TextUtils.isEmpty(response)) {
			JSONObject jsonObject = AppUtils.subStringToJSONObject(response);
			if (!TextUtils.isEmpty(jsonObject.toString())) {
				commentList = JSON.parseObject(jsonObject.toString(),CommentVoListBean.class);
				if (commentList != null) {
					int current = commentList.getCurrent();
					// The page number comes from the server's reply rather than from the one
					// requested.
					page = current;
					if (commentList.getPageList() != null) {
						// Page 1 replaces the list, so a refresh discards earlier pages instead of
						// appending them again.
						if (current == 1) {
							comments.clear();
							adapter.notifyDataSetChanged();
						}
						if (commentList != null
								&& commentList.getPageList() != null
								&& commentList.getPageList().size() > 0) {
							comments.addAll(commentList.getPageList());
						}
					}

					// 判断当前是否为最后一页
					if (comments != null && comments.size() < commentList.getCount()) {
						listView.setIsLastPage(false);
						listView.setPullLoadEnable(true);
					} else {
						listView.setIsLastPage(true);
					}
					refreshViews();
					emptyView.setVisibility(View.GONE);
					listView.setVisibility(View.VISIBLE);
				} else {
					// When parsing yields no bean, the empty view takes the list's place.
					emptyView.setVisibility(View.VISIBLE);
					listView.setVisibility(View.GONE);
					emptyView.setEmptyShow();
				}
			}
		}
	}

	@Override
	public void httpRequestDidFail(HttpRequest request, String response) {
		onCancelLoadingDialog();
		listView.stopLoadMore();
		listView.stopRefresh();
		// A failed request hides the list even when earlier pages are loaded.
		emptyView.setVisibility(View.VISIBLE);
		listView.setVisibility(View.GONE);
		emptyView.setEmptyShow();
	}

	/**
	 * Posts branchInfoId and the requested page to the comment-list action, and the reply arrives
	 * in httpRequestDidFinish or httpRequestDidFail. The HttpRequest is created on first use and
	 * reused for every page.
	 */
	public void initData(String page) {
		if (http == null)
			http = new HttpRequest(activity);
		Map<String, String> params = new HashMap<String, String>();
		params.put("jsoncallback", "apps123callback");
		params.put("current", page);
		params.put("branchInfoId", branchInfoId);
		StringBuffer httpUrl = new StringBuffer().append(serverUrl);
		httpUrl.append("/Apps123/tabs_getCommentList.action");
		if (loadingDialog != null) {
			loadingDialog.show(ResourceUtils.getString(activity,R.string.str_loading));
		}
		http.post(ShopCommentsFragment.this, httpUrl.toString(), params);
	}
}
