/*
 * Lists the member's orders from the server under two tabs in one AppsRefreshListView: unpaid
 * (currentTab 1, payStatus 0) and paid (currentTab 2, payStatus 1). Each tab has its own list,
 * adapter, page number, last parsed OrderBean and reload flag. updateTabs runs on every resume and
 * tab tap; it swaps in the tab's adapter and either requests page 1 or redisplays held orders.
 * httpRequestDidFinish replaces the list on page 1, appends later pages, then updates the
 * load-more and empty states. A broadcast sets both reload flags.
 */
package cn.tormerio.shell.tabs.member.layout1.order;

import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import cn.tormerio.base.NavigationFragment;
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
import cn.tormerio.base.vo.OrderBean;
import cn.tormerio.base.vo.OrderListBean;
import cn.tormerio.shell.ningxiameishibaoO2O.R;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * layout1风格tabs通用--我的订单列表页
 */
public final class MemberLayout1_MyOrderFragment extends NavigationFragment implements View.OnClickListener,
        HttpRequestListener, PullRefreshListener, PullLoadListener, LoadingCancelListener {

    /** 请求网络 */
    private HttpRequest request;
    /** 最近一次请求所属的tab */
    private int requestTab;

    /** 未付款显示TextView */
    private TextView noPayTab;
    /** 已付款显示TextView */
    private TextView beanPayTab;

    /** "空view"显示 */
    private AppsEmptyView emptyView;

    /** 布局文件 */
    private View rootView;

    /** 设置的服务器地址 */
    private String serverUrl;

    /**
     * Captured in onCreate and used for requests, config reads and registering the receiver.
     */
    private FragmentActivity activity;

    /** 未付款订单的分页数据（外层字段没有） */
    private OrderBean noPayBean;
    /** 已付款订单的分页数据（外层字段没有） */
    private OrderBean beanPayBean;

    /** 列表根布局 */
    protected AppsRefreshListView listView;
    /** 未付款ListView的订单适配器 */
    private OrderAdapter noPayAdapter;
    /** 已付款ListView的订单适配器 */
    private BeanPayAdapter beanPayAdapter;
    /** 进度条 */
    protected LoadingDialog loadingDialog;
    /** 未付款订单数据集合 （内层数据集合，外层number，day，month没有） */
    private ArrayList<OrderListBean> noPayOrders;
    /** 已付款订单数据集合 （内层数据集合，外层number，day，month没有） */
    private ArrayList<OrderListBean> beanPayOrders;
    /** 标志当前页数(未付款) */
    protected int noPayPage = 1;
    /** 标志当前页数（已付款） */
    protected int beanPayPage = 1;

    /** 跳转且刷新数据标志(未付款) */
    boolean noPayNeedsReload;
    /** 跳转且刷新数据标志（已付款） */
    boolean beanPayNeedsReload;

    /*** 跳转且刷新界面Fragment */
    private MyBroadcastReceiver broadcastReceiver;

    /**
     * 控制当前tab显示(未付款，已付款) 默认显示未付款为1，显示已付款为2
     *
     * @see #updateTabs()
     */
    protected int currentTab = 1;

    /**
     * 判断是否有下一页，设置是否加载更多
     */
    private void updateLoadMoreState() {
        // More pages exist while the tab holds fewer orders than the count in its last reply. With
        // 10 held and a count of 25, the list is told it is not on the last page and pull-load is
        // re-enabled; with 25 of 25 it is marked as the last page. The current tab's bean must be
        // non-null here, which updateTabs and httpRequestDidFinish both check before calling.
        if (currentTab == 1) {
            if (null != noPayOrders && noPayOrders.size() < noPayBean.getCount()) {
                listView.setIsLastPage(false);
                listView.setPullLoadEnable(true);
            } else {
                listView.setIsLastPage(true);
            }
        } else {
            if (null != beanPayOrders && beanPayOrders.size() < beanPayBean.getCount()) {
                listView.setIsLastPage(false);
                listView.setPullLoadEnable(true);
            } else {
                listView.setIsLastPage(true);
            }
        }
    }

    /** 请求网络获取页码page数据 */
    private void requestOrders(int currentPage) {
        // Replies carry no tab marker. httpRequestDidFinish takes only the reply to the latest
        // request, and only while the tab it was made for is shown.
        request = new HttpRequest(activity);
        requestTab = currentTab;
        Map<String, String> params = new HashMap<String, String>();
        // The member id is re-read from the login config on every request.
        params.put("projectId", AppsProjectInfo.getInstance(activity).appID);
        params.put(
                "memberId",
                (String) ConfigUtils.readConfig(activity, "loginFile", "memberId", null,
                        5));
        // current carries the 1-based page to fetch. Tab switches and pull-refresh pass 1, and
        // load-more passes the tab's last received page plus one.
        params.put("current", String.valueOf(currentPage));
        params.put("jsoncallback", "apps123callback");
        if (currentTab == 1) {
            // 0表示未付款
            params.put("payStatus", "0");
        } else {
            // 1表示已付款
            params.put("payStatus", "1");
        }
        String url = new StringBuffer().append(serverUrl).append("/Apps123/tabs_getZXOrderList.action").toString();
        // The loading dialog is shown for every request, including pull-refresh and load-more, and
        // is dismissed in both reply callbacks.
        if (null != loadingDialog) {
            loadingDialog.show(ResourceUtils.getString(activity, R.string.str_loading));
        }
        request.post(MemberLayout1_MyOrderFragment.this, url, params);
    }

    /**
     * 空状态的判断
     *
     * @param dataList
     *            数据源
     */
    private void updateEmptyState(List<?> dataList) {
        // dataList must be non-null. Both order lists are created in onCreate and never
        // reassigned.
        if (dataList.size() > 0) {
            listView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
            emptyView.setEmptyShow();
        }
    }

    /** 判断tab显示界面，以及请求网络数据供给界面 */
    private void updateTabs() {
        if (currentTab == 1) {
            noPayTab.setBackgroundResource(R.color.white);
            beanPayTab.setBackgroundResource(R.drawable.bg_border_myorder);
            // The tab's adapter is set before any request, so the list switches to that tab's rows
            // at once while a fetch is pending.
            listView.setAdapter(noPayAdapter);
            // Page 1 is fetched when the tab has no reply yet or its last reply held no orders.
            // Otherwise a reload flag set by the broadcast forces a fresh page 1, and without that
            // flag the held orders are redisplayed with no network call.
            if (noPayBean == null || noPayBean.getPageList() == null || noPayBean.getPageList().size() <= 0) {
                requestOrders(1);
            } else {
                if (noPayNeedsReload) {
                    requestOrders(1);
                    // The flag is cleared as soon as the request is sent, not when its reply
                    // arrives.
                    noPayNeedsReload = false;
                } else {
                    if (noPayOrders.size() > 0) {
                        noPayAdapter.setCount(noPayOrders);
                        listView.setAdapter(noPayAdapter);
                    }
                    updateLoadMoreState();
                    updateEmptyState(noPayOrders);
                }
            }
        } else {
            noPayTab.setBackgroundResource(R.drawable.bg_border_myorder);
            beanPayTab.setBackgroundResource(R.color.white);

            listView.setAdapter(beanPayAdapter);
            // Same decision as for the unpaid tab, using the paid tab's bean, list and reload
            // flag.
            if (beanPayBean == null || beanPayBean.getPageList() == null || beanPayBean.getPageList().size() <= 0) {
                requestOrders(1);
            } else {
                if (beanPayNeedsReload) {
                    requestOrders(1);
                    beanPayNeedsReload = false;
                } else {
                    if (beanPayOrders.size() > 0) {
                        beanPayAdapter.setCount(beanPayOrders);
                        listView.setAdapter(beanPayAdapter);
                    }
                    updateLoadMoreState();
                    updateEmptyState(beanPayOrders);
                }
            }
        }
    }

    @Override
    public final void httpRequestDidFail(HttpRequest request, String url) {
        // 请求网络失败进行相应的处理
        listView.stopLoadMore();
        listView.stopRefresh();
        onCancelLoadingDialog();
        // Page numbers are left unchanged, so the next load-more asks for the same page again. The
        // empty state is re-evaluated with whatever the current tab still holds.
        if (currentTab == 1) {
            updateEmptyState(noPayOrders);
        } else {
            updateEmptyState(beanPayOrders);
        }
    }

    @Override
    public final void httpRequestDidFinish(HttpRequest request, String url, String response) {
        // 解析请求网络url、response返回数据
        onCancelLoadingDialog();
        listView.stopLoadMore();
        listView.stopRefresh();
        // An empty response, or one to an earlier request or for the other tab, leaves both lists
        // and the empty view unchanged.
        if (!TextUtils.isEmpty(response) && request == this.request && requestTab == currentTab) {
            // The response is turned into a JSONObject by AppUtils.subStringToJSONObject, and its
            // string form is parsed by fastjson into an OrderBean.
            JSONObject json = AppUtils.subStringToJSONObject(response);
            if (!TextUtils.isEmpty(json.toString())) {
                if (currentTab == 1) {
                    // Each reply replaces the tab's bean, so getCount in updateLoadMoreState is
                    // read from the latest page received.
                    noPayBean = JSON.parseObject(json.toString(), OrderBean.class);
                    if (noPayBean != null) {
                        // The page number comes from the reply's current field, not from the page
                        // requested. A reply with current 1 starts the list over, and any other
                        // page is appended: after pages 1 and 2, a reply with current 3 adds its
                        // orders to the end.
                        noPayPage = noPayBean.getCurrent();
                        if (noPayBean.getPageList() != null) {
                            // 首次加载数据进行清空数据与刷新
                            if (noPayPage == 1) {
                                noPayOrders.clear();
                                // Notifying right after clear tells the list its rows were dropped
                                // before the new page is added.
                                noPayAdapter.notifyDataSetChanged();
                            }
                            if (noPayBean.getPageList() != null && noPayBean.getPageList().size() > 0) {
                                noPayOrders.addAll(noPayBean.getPageList());
                            }
                        }
                        // setCount is called only with a non-empty list. An empty one is left to
                        // updateEmptyState, which hides the list and shows the empty view.
                        if (noPayOrders.size() > 0) {
                            noPayAdapter.setCount(noPayOrders);
                        }
                        updateLoadMoreState();
                        updateEmptyState(noPayOrders);
                    }
                } else {
                    // Same parsing as for the unpaid tab, applied to the paid tab's bean, page and
                    // list.
                    beanPayBean = JSON.parseObject(json.toString(), OrderBean.class);
                    if (beanPayBean != null) {
                        beanPayPage = beanPayBean.getCurrent();
                        if (beanPayBean.getPageList() != null) {
                            // 首次加载数据进行清空数据与刷新
                            if (beanPayPage == 1) {
                                beanPayOrders.clear();
                                beanPayAdapter.notifyDataSetChanged();
                            }
                            if (beanPayBean.getPageList() != null && beanPayBean.getPageList().size() > 0) {
                                beanPayOrders.addAll(beanPayBean.getPageList());
                            }
                        }
                        if (beanPayOrders.size() > 0) {
                            beanPayAdapter.setCount(beanPayOrders);
                        }
                        updateLoadMoreState();
                        updateEmptyState(beanPayOrders);
                    }
                }
            }
        }
    }

    @Override
    public final void onCancelLoadingDialog() {
        // Also serves as the LoadingCancelListener handed to the LoadingDialog in onCreate.
        if (null != loadingDialog) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public final void onClick(View v) {
        // 判断未付款或者已付款的tab点击显示
        switch (v.getId()) {
        // Tapping a tab, even the one already shown, runs updateTabs, which either redisplays the
        // held orders or fetches page 1.
        case R.id.no_pay:
            currentTab = 1;
            updateTabs();
            break;
        case R.id.bean_pay:
            currentTab = 2;
            updateTabs();
            break;
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        // The dialog, server address and both order lists are created here once per fragment. They
        // outlive view recreation, and each onCreateView hands these same lists to its new
        // adapters.
        loadingDialog = new LoadingDialog(activity, R.style.LoadingDialog, this);
        serverUrl = AppsDataInfo.getInstance(activity).getServer();
        noPayOrders = new ArrayList<OrderListBean>();
        beanPayOrders = new ArrayList<OrderListBean>();
        // 跳转且刷新
        IntentFilter filter = new IntentFilter();
        filter.addAction("Product_OrderPayFragment");
        broadcastReceiver = new MyBroadcastReceiver(this);
        // Registered for the whole life of the fragment and unregistered in onDestroy, so the two
        // calls must stay paired.
        activity.registerReceiver(broadcastReceiver, filter);
    }

    @Override
    public final void onDestroy() {
        activity.unregisterReceiver(broadcastReceiver);
        super.onDestroy();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_tabs_member_layout1_myorder, container, false);
        noPayAdapter = new OrderAdapter(noPayOrders, activity);
        beanPayAdapter = new BeanPayAdapter(beanPayOrders, activity);
        noPayTab = (TextView) rootView.findViewById(R.id.no_pay);
        emptyView = (AppsEmptyView) rootView.findViewById(R.id.OtoMyorder_empty);
        listView = (AppsRefreshListView) rootView.findViewById(R.id.OtoMyorder_listView);
        beanPayTab = (TextView) rootView.findViewById(R.id.bean_pay);
        // Starts on the unpaid adapter to match the default currentTab of 1. The data itself is
        // loaded by updateTabs in onResume.
        listView.setAdapter(noPayAdapter);
        listView.setPullLoadEnable(true);// 上拉加载更多
        listView.setPullRefreshEnable(true);// 下拉刷新
        listView.setOnItemClickListener(this);
        // 下拉刷新，上拉加载
        listView.setRefreshListViewListener(this);
        noPayTab.setOnClickListener(this);
        beanPayTab.setOnClickListener(this);

        return rootView;
    }

    @Override
    public final void onItemClick(AdapterView<?> arg0, View arg1, int position, long id) {
        // 当前的fragment
        OrderDetailFragment fmt = new OrderDetailFragment();
        // 进行跳转数据的控制
        Bundle bundle = new Bundle();
        // position indexes the list of the tab being shown. Type "1" marks an unpaid order and "2"
        // a paid one for OrderDetailFragment.
        if (currentTab == 1) {
            bundle.putString("id", noPayOrders.get(position).getId());
            // 标志从未付款界面跳转的
            bundle.putString("type", "1");
        } else {
            bundle.putString("type", "2");
            bundle.putString("id", beanPayOrders.get(position).getId());
        }
        fmt.setArguments(bundle);
        // 详情跳转
        navigationFragment.pushNext(fmt, true);
    }

    /** 上拉加载（更多） */
    @Override
    public final void onLoadMore() {
        // Asks for the page after the last one received: with noPayPage at 2, page 3 is requested.
        // The counter itself moves only when a reply arrives.
        if (currentTab == 1) {
            requestOrders(noPayPage + 1);
        } else {
            requestOrders(beanPayPage + 1);
        }
    }

    /** 下拉刷新 */
    @Override
    public final void onRefresh() {
        // Fetches page 1 of the current tab only. The reply clears that tab's list before adding
        // the new orders.
        requestOrders(1);
    }

    @Override
    public final void onResume() {
        super.onResume();
        setTitle(activity.getResources().getString(R.string.myorder));
        // Running updateTabs on every resume is what applies reload flags that the broadcast set
        // while another screen was on top.
        updateTabs();
    }

}
