/*
 * Shows a paged, pull-to-refresh list of coupons for the current member and customize tab, fetched
 * as JSONP by POST, and opens CouponDetailFragment with the tapped item's id. onRefresh(int)
 * builds every request, and the response handler merges pages into coupons, tracks page and
 * lastPage, and switches between the list and the empty view. A KeywordReceiver registered in
 * onCreate writes keyword, which the next request sends as a title filter. onResume reloads from
 * page 1 in every branch, and onDestroy unregisters the receiver.
 */
package cn.tormerio.shell.home_page.base.coupon;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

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
import cn.tormerio.base.vo.nh.CouponInfos;
import cn.tormerio.base.vo.nh.CouponListItem;
import cn.tormerio.shell.ningxiameishibaoO2O.R;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.HashMap;

public final class CouponListFragment extends NavigationFragment
    implements android.view.View.OnClickListener, HttpRequestListener, PullRefreshListener, PullLoadListener, LoadingCancelListener
{

    public CouponAdapter adapter;
    private AppsRefreshListView listView;
    String keyword;
    protected LoadingDialog loadingDialog;
    String memberId;
    public View rootView;
    /**
     * Items of all pages loaded so far, shared with the adapter; cleared when a page-1 response
     * arrives.
     */
    private ArrayList<CouponListItem> coupons;
    private CouponInfos couponInfos;
    private String customizeTabId;
    protected AppsEmptyView emptyView;
    private BroadcastReceiver receiver;
    private HttpRequest httpRequest;
    /**
     * Set when the held items reach the server's total; onLoadMore requests nothing while it is
     * true.
     */
    private boolean lastPage;
    protected Context context;
    private int page;
    private String serverUrl;
    private RelativeLayout searchLayout;
    private String url;

    public CouponListFragment()
    {
        memberId = "";
        keyword = "";
        page = 1;
        url = "";
    }

    public final void httpRequestDidFail(HttpRequest httprequest, String s)
    {
        listView.stopLoadMore();
        listView.stopRefresh();
        onCancelLoadingDialog();
    }

    /**
     * Both list indicators and the dialog are stopped before parsing, so a parse error still ends
     * the loading state and leaves the shown items as they were.
     */
    public final void httpRequestDidFinish(HttpRequest httprequest, String url, String response)
    {
        listView.stopLoadMore();
        listView.stopRefresh();
        onCancelLoadingDialog();
        if(!TextUtils.isEmpty(response))
        {
            // As in the detail page, the 16 characters of the callback name and opening
            // parenthesis are cut from the front and the closing parenthesis from the end.
            try
            {
                // Strip the JSONP callback wrapper around the payload
                couponInfos = JSON.parseObject(response.substring(16, response.length() - 1), CouponInfos.class);
                ArrayList<CouponListItem> pageList = couponInfos.getPageList();
                // A page-1 response replaces the list, so pull-to-refresh and the reload in
                // onResume do not duplicate items; any later page is appended.
                if(pageList != null && couponInfos.getCurrent() == 1)
                {
                    coupons.clear();
                    adapter.notifyDataSetChanged();
                }
                if(couponInfos != null)
                    page = couponInfos.getCurrent();
                // An empty later page shows the empty view and hides the list, but the next block
                // shows the list again when earlier items are held.
                if(pageList != null && pageList.size() > 0)
                {
                    coupons.addAll(pageList);
                    adapter.setCount(coupons);
                    emptyView.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                } else
                {
                    emptyView.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                    emptyView.setEmptyContentShow();
                }
                if(coupons.size() > 0)
                {
                    listView.setVisibility(View.VISIBLE);
                    adapter.setCount(coupons);
                    adapter.notifyDataSetChanged();
                }
                // getCount is the server's total; for example, with a total of 25 and pages of 10,
                // 10 and 5 items, the third response brings coupons.size() to 25 and marks the
                // last page.
                if(couponInfos != null && coupons.size() >= couponInfos.getCount())
                {
                    lastPage = true;
                    listView.setIsLastPage(true);
                } else
                {
                    lastPage = false;
                    listView.setIsLastPage(false);
                    listView.setPullLoadEnable(true);
                }
            }
            catch(Exception exception)
            {
                exception.printStackTrace();
            }
        }
    }

    public final void onCancelLoadingDialog()
    {
        if(loadingDialog != null)
            loadingDialog.dismiss();
    }

    public final void onClick(View view)
    {
        switch(view.getId())
        {
        default:
            return;

        case R.id.searchRelative: 
            pushNext(new CouponSearchFragment(), true);
            break;
        }
    }

    public final void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        loadingDialog = new LoadingDialog(getActivity(), R.style.LoadingDialog, this);
        context = getActivity();
        serverUrl = AppsDataInfo.getInstance(context).getServer();
        memberId = (String)ConfigUtils.readConfig(context, "loginFile", "memberId", null, 5);
        coupons = new ArrayList<CouponListItem>();
        customizeTabId = AppUtils.getOtoSimpleCouponFragmentInfo(context).getCustomizeTabId();
        // The receiver is built once and registered on the activity for "couponSearch" followed by
        // the app id, and it stays registered until onDestroy.
        if(receiver == null)
            receiver = new KeywordReceiver(this);
        String action = (new StringBuilder("couponSearch")).append(AppsProjectInfo.getInstance(getActivity()).appID).toString();
        IntentFilter intentfilter = new IntentFilter();
        intentfilter.addAction(action);
        getActivity().registerReceiver(receiver, intentfilter);
    }

    public final View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle1)
    {
        rootView = layoutinflater.inflate(R.layout.fragment_home_page_layout14_simple_coupon, viewgroup, false);
        // The adapter is built on the same coupons list that responses fill.
        adapter = new CouponAdapter(coupons, context);
        View view = rootView;
        searchLayout = (RelativeLayout)view.findViewById(R.id.searchRelative);
        searchLayout.setOnClickListener(this);
        emptyView = (AppsEmptyView)view.findViewById(R.id.simple_coupon_empty);
        listView = (AppsRefreshListView)view.findViewById(R.id.coupon_listView);
        listView.setDividerHeight(0);
        listView.setAdapter(adapter);
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(true);
        listView.setOnItemClickListener(this);
        listView.setRefreshListViewListener(this);
        // The list keeps its space but stays hidden until the first response chooses between the
        // list and the empty view.
        listView.setVisibility(View.INVISIBLE);
        return rootView;
    }

    /**
     * unregisterReceiver throws IllegalArgumentException for a receiver that is not registered, so
     * the call is wrapped.
     */
    public final void onDestroy()
    {
        try
        {
            getActivity().unregisterReceiver(receiver);
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
        super.onDestroy();
    }

    public final void onDestroyView()
    {
        // Clearing keyword makes the next list built for this fragment load without a title
        // filter.
        keyword = "";
        super.onDestroyView();
    }

    public final void onItemClick(AdapterView<?> adapterview, View view, int i, long l)
    {
        Bundle bundle = new Bundle();
        // The id goes under the "id" key that CouponDetailFragment.onCreate reads.
        bundle.putSerializable("id", coupons.get(i).getId());
        CouponDetailFragment fragment = new CouponDetailFragment();
        fragment.setArguments(bundle);
        pushNext(fragment, true);
    }

    public final void onLoadMore()
    {
        // onRefresh shows the loading dialog, and dismissing it right after leaves only the list's
        // own indicator while more items load.
        if(!lastPage)
        {
            onRefresh(page + 1);
            onCancelLoadingDialog();
        }
    }

    public final void onRefresh()
    {
        onRefresh(1);
    }

    /**
     * Builds and posts the request for page i; the title parameter is added only when keyword is
     * non-empty, and the loading dialog is shown first.
     */
    public final void onRefresh(int i)
    {
        if(httpRequest == null)
            httpRequest = new HttpRequest(getActivity());
        HashMap<String, String> hashmap = new HashMap<String, String>();
        if(!keyword.equals("") && !keyword.equals(null))
            hashmap.put("title", keyword);
        hashmap.put("jsoncallback", "apps123callback");
        hashmap.put("customizeTabId", customizeTabId);
        hashmap.put("memberId", memberId);
        hashmap.put("current", String.valueOf(i));
        url = new StringBuffer().append(serverUrl).append("/Apps123/mctab_getSimpleCouponToMemberCoupon.action").toString();
        if(loadingDialog != null)
            loadingDialog.show(ResourceUtils.getString(context, R.string.str_loading));
        httpRequest.post(this, url, hashmap);
    }

    /**
     * When items are held, the list is shown again with its last-page state restored before the
     * reload, so the old items stay visible until the page-1 response replaces them.
     */
    public final void onResume()
    {
        showNavigationBar(true);
        if(coupons != null && coupons.size() > 0)
        {
            if(coupons.size() > 0)
            {
                listView.setVisibility(View.VISIBLE);
                adapter.setCount(coupons);
                if(lastPage)
                {
                    listView.setIsLastPage(true);
                } else
                {
                    listView.setIsLastPage(false);
                    listView.setPullLoadEnable(true);
                }
                onRefresh(1);
            } else
            {
                onRefresh(1);
            }
        } else
        {
            onRefresh(1);
        }
        super.onResume();
        setTitle(AppUtils.getOtoSimpleCouponFragmentInfo(context).getTitle());
    }
}
