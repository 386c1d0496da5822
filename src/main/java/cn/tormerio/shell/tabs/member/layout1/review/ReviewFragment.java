/*
 * Shows the logged-in member's reviews in a pull-to-refresh list that loads page by page from the
 * server, and deletes a review on request. initData posts a page request and deleteData posts a
 * delete request. Both replies arrive in httpRequestDidFinish, which tells them apart by URL. A
 * successful delete calls onRefresh, which reloads from page 1. The comments list is shared with
 * the adapter, which displays it.
 */
package cn.tormerio.shell.tabs.member.layout1.review;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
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
import cn.tormerio.base.vo.CommentVoBean;
import cn.tormerio.base.vo.CommentVoListBean;
import cn.tormerio.shell.ningxiameishibaoO2O.R;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public final class ReviewFragment extends AppsChildFragment implements HttpRequestListener, PullRefreshListener, LoadingCancelListener
{
  private Context context;
  private View view;
  private String listUrl;
  /**
   * Starts at 1 and is reset by onRefresh. onLoadMore moves it forward before sending the request.
   */
  private int currentPage;
  private String server;
  private AppsEmptyView emptyView;
  private AppsRefreshListView listView;
  private ArrayList<CommentVoBean> comments;
  private ReviewAdapter adapter;
  protected HttpRequest httpRequest;
  private CommentVoListBean commentList;
  private LoadingDialog mLoadingDialog;
  private AppsToast toast;
  private Resources resources;
  private String deleteUrl;
  private HttpRequest request;

  public ReviewFragment()
  {
    this.currentPage = 1;
  }

  /**
   * Builds the shared comments list and the adapter before any view exists, so initView can attach
   * the adapter straight away.
   */
  public final void onCreate(Bundle savedInstanceState) {
    this.context = getActivity();
    this.mLoadingDialog = new LoadingDialog(this.context, R.style.LoadingDialog, this);
    this.server = AppsDataInfo.getInstance(this.context).getServer();
    this.comments = new ArrayList();
    this.adapter = new ReviewAdapter(this, this.comments, this.context);

    StringBuffer sb = new StringBuffer();
    sb.append(this.server);
    sb.append("/Apps123/tabs_delComment.action");
    this.deleteUrl = sb.toString();

    this.resources = this.context.getResources();

    super.onCreate(savedInstanceState);
  }

  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    this.view = inflater.inflate(R.layout.fragment_tabs_member_layout1_view_review, container, false);
    initView(this.view);
    // Each time the view is created, loading starts over from page 1.
    initData(1);
    return this.view;
  }

  public final void initView(View rootView) {
    this.listView = ((AppsRefreshListView)rootView.findViewById(R.id.member_review_listView));
    this.listView.setAdapter(this.adapter);
    this.emptyView = ((AppsEmptyView)rootView.findViewById(R.id.member_order_empty));
    this.listView.setPullLoadEnable(true);
    this.listView.setPullRefreshEnable(true);
    this.listView.setRefreshListViewListener(this);

    this.toast = new AppsToast(this.context);
    this.toast.setDuration(500);
    this.toast.setGravity(Gravity.CENTER, 0, 0);
  }

  /**
   * Posts the member id and the page number to the list action. The result reaches this fragment
   * through httpRequestDidFinish or httpRequestDidFail.
   */
  public final void initData(int page) {
    if (this.request == null) this.request = new HttpRequest(getActivity());
    HashMap map = new HashMap();
    String memberId = (String)ConfigUtils.readConfig(this.context, "loginFile", "memberId", null, 5);
    map.put("jsoncallback", "apps123callback");
    map.put("memberId", memberId);
    map.put("branch", "1");
    map.put("current", String.valueOf(page));
    StringBuffer sb = new StringBuffer();
    sb.append(this.server);
    sb.append("/Apps123/tabs_getCommentList.action");
    // listUrl is rebuilt on each call. Replies are routed by comparing against this value, so it
    // must equal the URL that was posted.
    this.listUrl = sb.toString();
    if (this.mLoadingDialog != null) this.mLoadingDialog.show(ResourceUtils.getString(this.context, R.string.str_loading));
    this.request.post(this, this.listUrl, map);
    Log.i("cx", new StringBuilder("url** de").append(this.listUrl).toString());
    Log.i("cx", new StringBuilder("params** de").append(map).toString());
  }

  /**
   * Stops both pull indicators and dismisses the loading dialog whatever the reply, then handles
   * the list or delete reply. A null or empty response does nothing more.
   */
  public final void httpRequestDidFinish(HttpRequest request, String url, String response) {
    JSONObject json;
    this.listView.stopLoadMore();
    this.listView.stopRefresh();
    onCancelLoadingDialog();
    if ((response != null) && (!TextUtils.isEmpty(response)))
      if (url.equals(this.listUrl)) {
        json = AppUtils.subStringToJSONObject(response);
        if (!TextUtils.isEmpty(json.toString())) {
          this.commentList = JSON.parseObject(json.toString(), CommentVoListBean.class);
          if (this.commentList != null) {
            // The page number comes from the reply rather than from currentPage. A reply for page
            // 1 replaces the list, and later pages are appended.
            int page = this.commentList.getCurrent();
            if (this.commentList.getPageList() != null) {
              if (page == 1) {
                this.comments.clear();
                this.adapter.notifyDataSetChanged();
              }
              if ((this.commentList.getPageList() != null) && (this.commentList.getPageList().size() > 0)) this.comments.addAll(this.commentList.getPageList());
            }

            // An empty accumulated list swaps the list view for the empty view. Otherwise the
            // adapter is handed the list and the list view is shown.
            if ((this.comments == null) || (this.comments.size() <= 0)) {
              this.listView.setVisibility(View.GONE);
              this.emptyView.setVisibility(View.VISIBLE);
              this.emptyView.setEmptyContentShow();
            } else {
              this.adapter.setCount(this.comments);
              this.listView.setVisibility(View.VISIBLE);
              this.emptyView.setVisibility(View.GONE);
            }
            if ((this.commentList == null) && (this.commentList.getPageList() == null) && (this.commentList.getPageList().size() <= 0)) {
              this.emptyView.setEmptyContentShow();
              this.emptyView.setVisibility(View.VISIBLE);
            }
            // Paging stops once the rows held reach the server's total count. With a count of 25
            // and 20 rows held, more loading stays enabled; at 25 rows, setIsLastPage(true) is
            // called.
            if ((this.comments == null) || (this.comments.size() >= this.commentList.getCount())) this.listView.setIsLastPage(true); else {
              this.listView.setIsLastPage(false);
              this.listView.setPullLoadEnable(true);
            }
          }
        }
      } else if (url.equals(this.deleteUrl)) {
        // An isSuccess of 1 reloads from page 1 so the deleted row disappears. Any other value
        // shows the delete-failed toast. JSON errors are printed.
        JSONObject deleteJson = AppUtils.subStringToJSONObject(response);
        try {
          if ((deleteJson != null) && (deleteJson != null))
            if (deleteJson.getInt("isSuccess") == 1) onRefresh(); else {
              this.toast.setToastTitle(this.resources.getString(R.string.deletefail));
              this.toast.setToastTextView(true);
              this.toast.show();
            } 
        }
        catch (Exception e) {
          e.printStackTrace();
        }
      } 
  }

  /**
   * Any failure, a delete included, hides the list and shows the empty view. A failed delete also
   * shows the delete-failed toast first.
   */
  public final void httpRequestDidFail(HttpRequest httpRequest, String url) { onCancelLoadingDialog();
    if (url.equals(this.deleteUrl)) {
      this.toast.setToastTitle(this.resources.getString(R.string.deletefail));
      this.toast.setToastTextView(true);
      this.toast.show();
    }
    this.listView.setVisibility(View.GONE);
    this.emptyView.setVisibility(View.VISIBLE);
    this.emptyView.setEmptyContentShow(); }

  public final void onRefresh() {
    this.currentPage = 1;
    initData(this.currentPage);
  }

  /**
   * Asks for the page after currentPage.
   */
  public final void onLoadMore() { int page = this.currentPage + 1;
    this.currentPage = page;
    initData(page); }

  /**
   * position indexes the shared comments list, and that review's id is sent to the delete action.
   * Any exception thrown while building or sending the request is dropped without notice.
   */
  public final void deleteData(int position) {
    if (this.httpRequest == null) this.httpRequest = new HttpRequest(this.context);
    try {
      HashMap map = new HashMap();
      map.put("jsoncallback", "apps123callback");
      map.put("commentId", this.comments.get(position).getId());
      if (this.mLoadingDialog != null) this.mLoadingDialog.show(ResourceUtils.getString(this.context, R.string.str_loading));
      this.request.post(this, this.deleteUrl, map);
    } catch (Exception e) {
    }
  }

  /**
   * Also called by the loading dialog when it is cancelled, and after every reply.
   */
  public final void onCancelLoadingDialog() {
    if (this.mLoadingDialog != null) this.mLoadingDialog.dismiss();
  }

  /**
   * The title is set again on each resume so it is restored when this screen shows again.
   */
  public final void onResume()
  {
    super.onResume();
    setTitle(getString(R.string.oto_my_comment_list));
  }
}
