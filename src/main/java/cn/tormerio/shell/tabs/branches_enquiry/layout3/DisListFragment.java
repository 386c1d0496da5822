/*
 * Last page of the province, city and district picker. It receives a district list in the
 * "myDisList" argument and shows either that list or an empty-content view. Tapping a district
 * writes its disId into the static selectedDisId and then asks the navigation fragment to pop with
 * a count of 3. Pull refresh and pull load are turned off, and the listener callbacks are empty.
 */
package cn.tormerio.shell.tabs.branches_enquiry.layout3;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import cn.tormerio.base.NavigationFragment;
import cn.tormerio.base.AppsChildFragment;
import cn.tormerio.base.views.AppsEmptyView;
import cn.tormerio.base.views.AppsRefreshListView;
import cn.tormerio.base.views.PullRefreshListener;
import cn.tormerio.base.views.PullLoadListener;
import cn.tormerio.base.views.LoadingDialog;
import cn.tormerio.base.views.LoadingCancelListener;
import cn.tormerio.base.vo.AppsDataInfo;
import cn.tormerio.base.vo.AppsFragmentInfo;
import cn.tormerio.base.vo.AppsProEntity;
import cn.tormerio.shell.ningxiameishibaoO2O.R;

import java.util.ArrayList;

@SuppressLint("ValidFragment")
public final class DisListFragment extends AppsChildFragment implements
		PullRefreshListener, PullLoadListener, LoadingCancelListener {

	/** 数据列表视图 */
	protected AppsRefreshListView listView;

	/** 服务器地址 */
	protected String server;
	/** 上下文 */
	protected Context context;

	/** 没有数据时的提示文字 */
	protected AppsEmptyView emptyView;
	private ArrayList<AppsProEntity.Dis> dises;
	private DisAdapter disAdapter;
	/**
	 * Created in onCreate with this fragment as its cancel listener.
	 */
	protected LoadingDialog loadingDialog;
	/**
	 * Static, so it outlives this page and keeps the last chosen district id until the next pick
	 * overwrites it; it is null until the first pick.
	 */
	public static String selectedDisId;

	/**
	 * 构造函数
	 * 
	 * @param navigationFragment
	 *            导航fragment
	 * @param tag
	 *            导航标识
	 */
	@SuppressLint("ValidFragment")
	public DisListFragment(NavigationFragment navigationFragment, int tag) {
		super(navigationFragment, tag);
	}

	/**
	 * 初始化列表
	 * 
	 * @param view
	 *            视图
	 */
	public void initView(View view) {
		// The ids belong to the city layout because onCreateView inflates that same layout.
		listView = (AppsRefreshListView) view
				.findViewById(R.id.branches_layout3_city_listView);
		listView.setRefreshListViewListener(this);
		listView.setDividerHeight(0);
		listView.setAdapter(disAdapter);
		emptyView = (AppsEmptyView) view
				.findViewById(R.id.branches_layout3_city_emptyview_base);
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(false);
		listView.setOnItemClickListener(this);

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		context = getActivity();
		// The dialog is built before super.onCreate, together with the other fields that
		// onCreateView depends on.
		loadingDialog = new LoadingDialog(context, R.style.LoadingDialog, this);
		server = AppsDataInfo.getInstance(context).getServer();
		dises = new ArrayList<AppsProEntity.Dis>();
		disAdapter=new DisAdapter(dises, context);
		super.onCreate(savedInstanceState);
	}

	@SuppressWarnings("unchecked")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(
				R.layout.fragment_tabs_branches_enquiry_layout3_detail_city_view,
				container, false);
		fragmentInfo = (AppsFragmentInfo) getArguments().getSerializable(
				"fragmentInfo");
		// This is an unchecked cast of the serialized list; a missing key leaves dises null and
		// leads to the empty branch below.
		dises = (ArrayList<AppsProEntity.Dis>)getArguments().getSerializable(
				"myDisList");
		initView(view);
		
		// Example: two districts hide the empty view and fill two rows; null or an empty list
		// shows the "no content" state instead.
		if(dises!=null&&dises.size()>0){
			emptyView.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			disAdapter.setCount(dises);
		}else{
			emptyView.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
			emptyView.setEmptyContentShow();
		}
		return view;
	}

	@Override
	public void onCancelLoadingDialog() {
		
	}

	@Override
	public void onLoadMore() {
	}

	@Override
	public void onRefresh() {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The id is stored before the pop, so the page shown afterwards can read it from the
		// static field.
		selectedDisId = dises.get(position).disId;
		navigationFragment.pop(3);
	}

}
