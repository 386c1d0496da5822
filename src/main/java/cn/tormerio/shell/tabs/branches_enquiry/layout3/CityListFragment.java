/*
 * Second page of the province, city and district picker. It receives a list of cities in the
 * "citys" argument and shows either that list or an empty-content view. Tapping a city pushes a
 * DisListFragment and hands it that city's districts together with the fragmentInfo. Pull refresh
 * and pull load are both turned off, so the two listener callbacks do nothing.
 */
package cn.tormerio.shell.tabs.branches_enquiry.layout3;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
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
import cn.tormerio.base.vo.AppsDataInfo;
import cn.tormerio.base.vo.AppsFragmentInfo;
import cn.tormerio.base.vo.AppsProEntity;
import cn.tormerio.shell.ningxiameishibaoO2O.R;

import java.util.ArrayList;

@SuppressLint("ValidFragment")
public final class CityListFragment extends AppsChildFragment implements
		PullRefreshListener, PullLoadListener {

	/** 数据列表视图 */
	protected AppsRefreshListView listView;

	/** 服务器地址 */
	protected String server;
	/** 上下文 */
	protected Context context;

	/** 没有数据时的提示文字 */
	protected AppsEmptyView emptyView;
	/**
	 * Starts as an empty list that is given to the adapter in onCreate, then is replaced in
	 * onCreateView by the argument list, which is also handed to the adapter.
	 */
	private ArrayList<AppsProEntity.City> cities;
	private CityAdapter cityAdapter;

	/**
	 * 构造函数
	 * 
	 * @param navigationFragment
	 *            导航fragment
	 * @param tag
	 *            导航标识
	 */
	@SuppressLint("ValidFragment")
	public CityListFragment(NavigationFragment navigationFragment, int tag) {
		super(navigationFragment, tag);
	}

	/**
	 * 初始化列表
	 * 
	 * @param view
	 *            视图
	 */
	public void initView(View view) {
		listView = (AppsRefreshListView) view
				.findViewById(R.id.branches_layout3_city_listView);
		// Both pull directions are disabled a few lines below, so this registration has no visible
		// effect on this page.
		listView.setRefreshListViewListener(this);
		listView.setDividerHeight(0);
		listView.setAdapter(cityAdapter);
		emptyView = (AppsEmptyView) view
				.findViewById(R.id.branches_layout3_city_emptyview_base);
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(false);
		// Row taps are delivered to onItemClick in this class.
		listView.setOnItemClickListener(this);

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The fields are set before super.onCreate, and the adapter has to exist before initView
		// attaches it in onCreateView.
		context = getActivity();
		server = AppsDataInfo.getInstance(context).getServer();
		cities = new ArrayList<AppsProEntity.City>();
		cityAdapter = new CityAdapter(cities, context);
		super.onCreate(savedInstanceState);
	}

	@SuppressWarnings("unchecked")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(
				R.layout.fragment_tabs_branches_enquiry_layout3_detail_city_view,
				container, false);
		// The inherited fragmentInfo is stored so that it can be passed on to the district page.
		fragmentInfo = (AppsFragmentInfo) getArguments().getSerializable(
				"fragmentInfo");
		// This is an unchecked cast of the serialized list; a missing key leaves cities null and
		// leads to the empty branch below.
		cities = (ArrayList<AppsProEntity.City>)getArguments().getSerializable(
				"citys");
		initView(view);
		
		// Example: an empty list shows the empty view with its "no content" state and hides the
		// list; three cities hide the empty view and fill three rows.
		if (cities != null && cities.size() > 0) {
			emptyView.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			cityAdapter.setCount(cities);
		} else {
			emptyView.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
			emptyView.setEmptyContentShow();
		}
		
		return view;
	}

	@Override
	public void onRefresh() {
		
	}

	@Override
	public void onLoadMore() {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// 显示下级fragment
		Bundle args = new Bundle();
		// The city's dis list must be non-null, because its size is read in the log line that
		// follows.
		ArrayList<AppsProEntity.Dis> districts = cities.get(position).dis;
		Log.i("gg", "myDis" + districts.size());
		args.putSerializable("myDisList", districts);
		args.putSerializable("fragmentInfo", fragmentInfo);

		// Tag 0 is passed for the new page, the same as the city page gets from the province page.
		DisListFragment f = new DisListFragment(navigationFragment, 0);
		navigationFragment.pushNext(f, true);
		// The arguments are attached after pushNext; DisListFragment reads them only in
		// onCreateView.
		f.setArguments(args);
	}
}
