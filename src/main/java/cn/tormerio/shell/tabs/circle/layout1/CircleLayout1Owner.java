/*
 * Shows one member's page in a circle. A refresh first posts a member request. Only if the member
 * parses does it post the page-1 topics request, and load-more asks for later pages. Both requests
 * go to the same listener, and the reply URL tells them apart. Page 1 puts a synthetic header row
 * carrying the member at index 0 of the shared comments list, followed by the topics. Clicking a
 * topic opens CommentDetailFragment with this circle's tab info.
 */
package cn.tormerio.shell.tabs.circle.layout1;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import cn.tormerio.base.AppsChildFragment;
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
import cn.tormerio.base.vo.AppsFragmentInfo;
import cn.tormerio.base.vo.nh.CirclePages;
import cn.tormerio.base.vo.nh.CommentVO;
import cn.tormerio.base.vo.nh.MemberVo;
import cn.tormerio.shell.ningxiameishibaoO2O.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 会员的个人页（参数 showTitle、customizeTabId、memberId）：头部是该会员的背景图、头像和昵称，其后分页显示他在本圈子
 * 发表的话题，点话题进入详情
 */
public final class CircleLayout1Owner extends AppsChildFragment implements HttpRequestListener, PullRefreshListener, PullLoadListener, LoadingCancelListener {
    private Context context;
    private AppsRefreshListView listView;
    private AppsEmptyView emptyView;
    private CommentAdapter adapter;
    private final ArrayList<CommentVO> comments = new ArrayList<CommentVO>();
    /**
     * Null until the member reply parses; onResume refreshes while it stays null, so a failed load
     * is retried on the next resume.
     */
    private MemberVo member;
    private String title;
    private String customizeTabId;
    private String ownerId;
    /**
     * These URLs are also compared with the reply URL in httpRequestDidFinish, which works only
     * because the two differ.
     */
    private String memberUrl;
    private String commentsUrl;
    /**
     * Page number from the last topics reply; load-more asks for the page after it.
     */
    private int currentPage = 1;
    /**
     * True once the listed topics, not counting the header row, reach the server's count; it stops
     * further load-more requests.
     */
    private boolean isLastPage;
    private LoadingDialog loadingDialog;

    public CircleLayout1Owner() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        title = getArguments().getString("showTitle");
        customizeTabId = getArguments().getString("customizeTabId");
        ownerId = getArguments().getString("memberId");
        String server = AppsDataInfo.getInstance(context).getServer();
        memberUrl = server + "/Apps123/tabs_getMember.action";
        commentsUrl = server + "/Apps123/tabs_getCircleComments.action";
        View view = inflater.inflate(R.layout.fragment_tabs_circle_layout1_user_home_view, container, false);
        listView = (AppsRefreshListView) view.findViewById(R.id.cicle_listView);
        listView.setDividerHeight(0);
        listView.setRefreshListViewListener(this);
        listView.setOnItemClickListener(this);
        // A null fragment makes CommentAdapter hide the background button and leave author clicks
        // unset; the adapter starts on the same list this class fills.
        adapter = new CommentAdapter(null, comments, context);
        listView.setAdapter(adapter);
        // Restores the load-more state when the view is rebuilt.
        listView.setIsLastPage(isLastPage);
        emptyView = (AppsEmptyView) view.findViewById(R.id.cicle_emptyview);
        loadingDialog = new LoadingDialog(context, R.style.LoadingDialog, this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        setTitle(title);
        // member survives view rebuilds, so coming back from a topic detail does not reload the
        // page.
        if (member == null) {
            onRefresh();
        }
    }

    /**
     * Adds the JSONP callback name and shows the loading dialog for every request, including the
     * chained page-1 request.
     */
    private void post(String url, Map<String, String> params) {
        params.put("jsoncallback", "apps123callback");
        loadingDialog.show(ResourceUtils.getString(context, R.string.str_loading));
        new HttpRequest(context).post(this, url, params);
    }

    /** 先读会员资料，再读第一页话题 */
    @Override
    public void onRefresh() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("memberId", ownerId);
        post(memberUrl, params);
    }

    @Override
    public void onLoadMore() {
        // A load-more gesture after the last page sends nothing.
        if (!isLastPage) {
            requestComments(currentPage + 1);
        }
    }

    private void requestComments(int page) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("customizeTabId", customizeTabId);
        params.put("ownerId", ownerId);
        params.put("current", String.valueOf(page));
        post(commentsUrl, params);
    }

    @Override
    public void httpRequestDidFinish(HttpRequest request, String url, String content) {
        onCancelLoadingDialog();
        listView.stopRefresh();
        // The URL passed back is the same string given to post, which identifies the member reply.
        if (url.equals(memberUrl)) {
            member = MemberVo.createFromJSON(AppUtils.subStringToJSONObject(content));
            // Without a member, the empty view is shown and no topics request is sent.
            if (member == null) {
                emptyView.setVisibility(View.VISIBLE);
                emptyView.setEmptyContentShow();
            } else {
                // Chained request: its loading dialog opens right after the dismissal for the
                // member reply.
                requestComments(1);
            }
            return;
        }
        CirclePages pages = CirclePages.createFromJSON(AppUtils.subStringToJSONObject(content));
        if (pages == null) {
            // A topics reply that cannot be parsed is handled as a network failure.
            httpRequestDidFail(request, url);
            return;
        }
        currentPage = pages.getCurrent();
        // Page 1 rebuilds the list from scratch with the header first, so a refresh drops old
        // topics, while other pages append.
        if (currentPage == 1) {
            // 第 0 行是会员头部
            comments.clear();
            CommentVO header = new CommentVO();
            header.setmMemberVo(member);
            comments.add(header);
        }
        comments.addAll(pages.getPageList());
        adapter.setCount(comments);
        // The header row is subtracted: e.g. with count 12, pages of 10 and then 2 topics leave 13
        // rows, and 13 - 1 = 12 ≥ 12 marks the last page.
        isLastPage = comments.size() - 1 >= pages.getCount();
        listView.setIsLastPage(isLastPage);
    }

    @Override
    public void httpRequestDidFail(HttpRequest request, String url) {
        onCancelLoadingDialog();
        listView.stopRefresh();
        // comments is empty only before any page has loaded, since page 1 always adds the header.
        if (comments.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
            emptyView.setNotNetShow();
        }
    }

    /** 点话题：进入话题详情 */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Ignores the header row at 0 and positions past the data.
        if (position < 1 || position >= comments.size()) {
            return;
        }
        CommentDetailFragment fragment = new CommentDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isFromLocalUserMain", false);
        bundle.putString("title", title);
        bundle.putString("commentId", comments.get(position).getId());
        fragment.setArguments(bundle);
        navigationFragment.pushNext(fragment, true);
        // pushNext 给的是导航栈的选项卡信息，话题详情要的是本圈子的
        fragment.fragmentInfo = new AppsFragmentInfo(customizeTabId, null, title, null, null);
    }

    @Override
    public void onCancelLoadingDialog() {
        loadingDialog.dismiss();
    }
}
