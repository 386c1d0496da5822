/*
 * Lists the topics the logged-in member has posted, fetched from the server page by page, and
 * deletes a topic on request. loadPage and deleteData post requests, and httpRequestDidFinish
 * tells the replies apart by comparing the request URL with listUrl or deleteUrl. A page-one reply
 * replaces pageList, later pages are appended, and a successful delete reloads page one. A
 * broadcast receiver registered in onCreate and unregistered in onDestroy listens for one action,
 * and onResume reads needsRefresh to decide whether to reload.
 */
package cn.tormerio.shell.tabs.member.layout1;

import android.content.Context;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.tormerio.base.AppsChildFragment;
import cn.tormerio.base.utilities.AppUtils;
import cn.tormerio.base.utilities.ConfigUtils;
import cn.tormerio.base.utilities.HttpRequest;
import cn.tormerio.base.utilities.HttpRequestListener;
import cn.tormerio.base.utilities.ResourceUtils;
import cn.tormerio.base.views.AppsEmptyView;
import cn.tormerio.base.views.AppsRefreshListView;
import cn.tormerio.base.views.AppsToast;
import cn.tormerio.base.views.LoadingCancelListener;
import cn.tormerio.base.views.LoadingDialog;
import cn.tormerio.base.views.PullRefreshListener;
import cn.tormerio.base.vo.AppsDataInfo;
import cn.tormerio.base.vo.MyToppicByPage;
import cn.tormerio.base.vo.MyToppicByPagePageList;
import cn.tormerio.shell.ningxiameishibaoO2O.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的论坛——已发话题 支持上下滑动添加数据
 * @ClassName: MyForumFragment
 */
public final class MyForumFragment extends AppsChildFragment
        implements HttpRequestListener, PullRefreshListener, LoadingCancelListener {

    /**
     * The package-visible fields here are read by the adapter and its listeners.
     */
    Context                                                  context;
    // 数据适配器
    MyForumAdapter                                           adapter;

    /**
     * Shared with the adapter and filled in place, so the adapter's reference to it stays valid.
     */
    ArrayList<MyToppicByPagePageList>                        pageList;
    protected HttpRequest                                    httpRequest;

    protected HttpRequest                                    deleteRequest;

    private LoadingDialog                                    loadingDialog;                                      // 进度条
    private String                                           serverUrl;

    private AppsRefreshListView                              listView;
    private AppsEmptyView                                    emptyView;

    /**
     * Set from the last list reply; while it is true, onLoadMore requests nothing.
     */
    private boolean                                          isLastPage;
    private String                                           listUrl;           // 获取帖子请求地址
    private String                                           deleteUrl;         // 删除请求地址
    private Resources                                        resources;
    private AppsToast                                        toast;
    private UpdateReceiver                                   receiver;
    private String                                           projectDb;
    /**
     * The page number of the latest list reply, starting at 1; onLoadMore asks for the page after
     * it.
     */
    private int                                              currentPage = 1;

    /**
     * Checked and cleared in onResume; when it is true, a list that already has rows is reloaded
     * from page one.
     */
    boolean                                                  needsRefresh = false;

    
    /**
     * Builds the request from the project database name, the page number and the member id stored
     * in the login config file, then posts it. The same HttpRequest is reused for every page.
     */
    private void loadPage(int page) {
        if (httpRequest == null) {
            httpRequest = new HttpRequest(context);
        }
        Map<String, String> map = new HashMap<String, String>();
        map.put("projectDB", projectDb);
        map.put("current", String.valueOf(page));
        map.put("jsoncallback", "apps123callback");
        map.put("memberId", (String) ConfigUtils.readConfig(context, "loginFile", "memberId", null, 5));

        StringBuffer toUrl = new StringBuffer();
        toUrl.append(serverUrl).append("/Apps123/forum_getTopicByPage.action");
        // listUrl is rebuilt on each call, and httpRequestDidFinish compares against it to tell
        // list replies from delete replies.
        listUrl = toUrl.toString();

        if (loadingDialog != null) {
            loadingDialog.show(ResourceUtils.getString(getActivity(), R.string.str_loading));
        }
        httpRequest.post(this, listUrl, map);
    }

    /**
     * 删除数据
     * 
     * @param position
     */
    public void deleteData(int position) {
        if (deleteRequest == null) {
            deleteRequest = new HttpRequest(context);
        }
        Map<String, String> map;
        try {
            map = new HashMap<String, String>();
            map.put("jsoncallback", "apps123callback");
            // A topic id is added only when the list has rows, and the position must lie within
            // pageList.
            if (pageList != null && pageList.size() > 0) {
                map.put("topicId", pageList.get(position).getId());
            }
            if (loadingDialog != null) {
                loadingDialog.show(ResourceUtils.getString(context, R.string.str_loading));
            }
            httpRequest.post(this, deleteUrl, map);
        } catch (Exception e) {
        }
    }

    @Override
    public void httpRequestDidFail(HttpRequest request, String url) {
        // Both pull states are stopped whatever the request was, so the list never stays in a
        // loading state after a failure.
        listView.stopLoadMore();
        listView.stopRefresh();
        onCancelLoadingDialog();
        // Only delete failures show a toast; a failed list request shows the no-network empty view
        // when there are no rows.
        if (url.equals(deleteUrl)) {
            toast.setToastTitle(resources.getString(R.string.deletefail));
            toast.setToastTextView(true);
            toast.show();
        }
        if (pageList.size() > 0) {
            listView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        } else {
            listView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            emptyView.setNotNetShow();
        }
    }

    @Override
    public void httpRequestDidFinish(HttpRequest request, String url, String responseData) {
        listView.stopLoadMore();
        listView.stopRefresh();
        // 隐藏对话框
        onCancelLoadingDialog();

        String resultString;
        if (TextUtils.isEmpty(responseData)) {
            return;
        }

        if (TextUtils.isEmpty(responseData)) {
            return;
        }
        // Replies are routed by URL, so listUrl and deleteUrl must differ.
        if (url.equals(listUrl)) {
            try {
                MyToppicByPage myForumByPage = MyToppicByPage.createForumToppisByPage(AppUtils.subStringToJSONObject(responseData));
                if (myForumByPage != null) {
                    // The current page reported by the server drives the update: page 1 clears the
                    // list first, as after a refresh or a delete, and any other page is appended.
                    currentPage = myForumByPage.getCurrent();
                    if (currentPage == 1) {
                        pageList.clear();
                        adapter.notifyDataSetChanged();
                    }
                    pageList.addAll(myForumByPage.getmMyToppicByPagePageList());
                    adapter.setCount(pageList);
                    adapter.notifyDataSetChanged();

                    // More pages exist while fewer rows are held than the server's total count.
                    // For example, if each page holds 10 rows and the count is 25, the list has 20
                    // rows after page 2, so load-more stays on; after page 3 it has 25 and
                    // isLastPage becomes true.
                    if (pageList != null && pageList.size() < myForumByPage.getCount()) {
                        isLastPage = false;
                        listView.setIsLastPage(false);
                        listView.setPullLoadEnable(true);
                    } else {
                        isLastPage = true;
                        listView.setIsLastPage(true);
                    }
                }
            } catch (JSONException e) {
                // A parse failure leaves the list as it was, and the visibility check below still
                // runs.
                e.printStackTrace();
            }
            if (pageList.size() > 0) {
                listView.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);

            } else {
                listView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
                emptyView.setEmptyShow();
            }
        } else if (url.equals(deleteUrl)) {// 调用删除接口后得到json数据结果
            // The delete reply is unwrapped by AppUtils.subString and parsed directly, unlike list
            // replies, which go through subStringToJSONObject.
            resultString = AppUtils.subString(responseData);
            JSONObject object;
            try {
                object = new JSONObject(resultString);
                int status = object.getInt("status");
                if (status == 1) {
                    // 删除成功后重新加载第一页
                    onRefresh();
                } else {
                    // Any status other than 1 shows the delete-failure toast; a parse error shows
                    // nothing.
                    toast.setToastTitle(resources.getString(R.string.deletefail));
                    toast.setToastTextView(true);
                    toast.show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onCancelLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment is the cancel listener, so cancelling the loading dialog dismisses it
        // through onCancelLoadingDialog.
        loadingDialog = new LoadingDialog(getActivity(), R.style.LoadingDialog, this);
        context = getActivity();
        
        serverUrl = AppsDataInfo.getInstance(context).getServer();
        pageList = new ArrayList<MyToppicByPagePageList>();

        StringBuffer sbUrl = new StringBuffer();
        // deleteUrl is fixed once here, while listUrl is rebuilt on each loadPage.
        sbUrl.append(serverUrl).append("/Apps123/forum_delTopic.action");
        deleteUrl = sbUrl.toString();
        resources = context.getResources();
        IntentFilter filter = new IntentFilter();
        filter.addAction("LynxforumLayout1DetailFragment");
        receiver = new UpdateReceiver(this);
        // Registered on the activity context here and unregistered in onDestroy, so the two calls
        // must stay paired.
        context.registerReceiver(receiver, filter);
        projectDb = AppUtils.getProjectDB(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_tabs_member_layout1_myforum_view, container, false);
        
        getActivity();
        // The adapter is built on the same pageList that the replies fill.
        adapter = new MyForumAdapter(this, pageList, context);
        emptyView = (AppsEmptyView) contentView.findViewById(R.id.myforum_emptyview);
        listView = (AppsRefreshListView) contentView.findViewById(R.id.myforum_listView);
        listView.setDividerHeight(0);
        listView.setAdapter(adapter);
        // Load-more starts enabled, and each list reply enables it again while more pages remain.
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(true);
        listView.setRefreshListViewListener(this);

        toast = new AppsToast(context);
        toast.setDuration(500);
        toast.setGravity(Gravity.CENTER, 0, 0);

        return contentView;
    }

    @Override
    public void onDestroy() {
        // Unregisters the receiver registered in onCreate before the base class cleanup runs.
        context.unregisterReceiver(receiver);
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onLoadMore() {
        // 如果存在下一页任然需要请求
        if (!isLastPage) {
            // Asks for the page after the last one received; for example, page 3 after page 2 has
            // arrived.
            loadPage(currentPage + 1);
            // Dismisses the loading dialog that loadPage just showed, so paging does not keep it
            // on screen.
            onCancelLoadingDialog();
        }
    }

    @Override
    public void onRefresh() {
      // Always starts from page one; the reply with current equal to 1 clears the old rows.
      loadPage(1);
    }

    @Override
    public void onResume() {
        // With rows already loaded, the list is reused unless needsRefresh is set; an empty or
        // missing list always loads page one.
        if (pageList != null && pageList.size() > 0) {
            if (pageList.size() > 0) {
                if (needsRefresh) {
                    loadPage(1);
                    needsRefresh = false;
                } else {
                    listView.setVisibility(View.VISIBLE);
                    // Restores the adapter count and the last-page state from the kept fields,
                    // since onCreateView may have built a new list view and adapter.
                    adapter.setCount(pageList);
                    if (isLastPage) {
                        listView.setIsLastPage(true);
                    } else {
                        listView.setIsLastPage(false);
                        listView.setPullLoadEnable(true);
                    }
                }
            } else {
                loadPage(1);
            }
        } else {
            loadPage(1);
        }
        super.onResume();
        setTitle(context.getResources().getString(R.string.my_forum));
    }

}
