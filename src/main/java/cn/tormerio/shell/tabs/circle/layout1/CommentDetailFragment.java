/*
 * Shows one comment with its author, picture, date, distance and city, above a paged list of
 * replies. onCreate reads the cache switch, stored location and server address, and registers a
 * refresh receiver. onCreateView puts a write-comment button into the host navigation bar.
 * onResume chooses between requesting the detail, reusing held data or reloading. Both requests
 * answer through httpRequestDidFinish and httpRequestDidFail, which route by comparing the URL
 * with detailUrl or listUrl. A loaded detail triggers page 1, and onLoadMore fetches further pages
 * until isLastPage. With caching on, responses are saved and read back on failure.
 */
package cn.tormerio.shell.tabs.circle.layout1;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.tormerio.base.AppsFragmentActivity;
import cn.tormerio.base.NavigationFragment;
import cn.tormerio.base.database.DataCacheManager;
import cn.tormerio.base.utilities.AppUtils;
import cn.tormerio.base.utilities.ConfigUtils;
import cn.tormerio.base.utilities.DateUtils;
import cn.tormerio.base.utilities.DisplayUtils;
import cn.tormerio.base.utilities.HttpRequest;
import cn.tormerio.base.utilities.HttpRequestListener;
import cn.tormerio.base.utilities.AsyncImageLoader;
import cn.tormerio.base.utilities.ResourceUtils;
import cn.tormerio.base.views.AppsDialogView;
import cn.tormerio.base.views.AppsEmptyView;
import cn.tormerio.base.views.AppsExpansListView;
import cn.tormerio.base.views.AppsFitnessImageView;
import cn.tormerio.base.views.ListItemClickListener;
import cn.tormerio.base.views.LoadingCancelListener;
import cn.tormerio.base.views.LoadingDialog;
import cn.tormerio.base.views.PullLoadListener;
import cn.tormerio.base.vo.AppsDataInfo;
import cn.tormerio.base.vo.AppsProjectInfo;
import cn.tormerio.base.vo.nh.CirclePages;
import cn.tormerio.base.vo.nh.CommentVO;
import cn.tormerio.shell.ningxiameishibaoO2O.R;
import cn.tormerio.shell.tabs.lbs_coupon.layout1.DistanceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 功能：评论详细
 */
public final  class CommentDetailFragment extends NavigationFragment implements View.OnClickListener, HttpRequestListener, PullLoadListener, ListItemClickListener, LoadingCancelListener {
	/**
	 * Lives in the activity's navigation view, not in this fragment's layout, so onDestroyView has
	 * to remove it explicitly.
	 */
	private View enterCommentView;// 评论view
	// 头像
	private AppsFitnessImageView headImage;
	// 用户名
	private TextView userNameText;
	// 内容
	private TextView titleText;
	// 发表评论
	private TextView publishOrCommentText;
	// 评论内容显示
	private TextView bodyText;
	// 设置按钮
	private Button settingButton;
	// 数据加载工具
	private AsyncImageLoader imageLoader = new AsyncImageLoader();
	// 标题显示
	private String title;
	// 收到评论广播后需要刷新的标识
	public boolean refreshPending = false;
	// 当前页面主表的id
	private String commentId;
	// 是否来自个人
	private boolean fromLocalUserMain = false;
	// 当前的context
	private Context context;
	// 服务器地址
	private String serverUrl;
	// 评论列表显示数据
	private ArrayList<CommentVO> comments;
	// 评论列表显示对象
	CircleCommentAdapter adapter;
	// listview
	private AppsExpansListView listView;
	// 时间
	TextView dateText;
	// 距离
	TextView distanceText;
	// 城市
	TextView cityText;
	// 评论数
	TextView commentNumText;
	// 头像父容器
	private LinearLayout userLayout;
	// 本地纬度
	String latitude;
	// 本地经度
	String longitude;
	// loading框
	protected LoadingDialog loadingDialog;
	// 是否开启数据缓存
	protected Boolean openCache = false;
	// 评论列表显示的是否是最后一页
	protected boolean isLastPage;
	// 内容图片
	private AppsFitnessImageView commentImage;
	// 评论详细数据源
	private CommentVO comment;
	// 评论详细请求
	private HttpRequest detailRequest;
	// 评论详细请求链接
	private String detailUrl;
	// 评论列表请求
	private HttpRequest listRequest;
	// 评论列表请求链接
	private String listUrl;
	// 评论列表当前页码
	private int currentPage;
	// 可滚动view，保证未知数量的评论能完成的显示出来
	private ScrollView detailScrollView;

	/**
	 * Shown in place of detailScrollView when no detail can be displayed; every path that changes
	 * one also changes the other.
	 */
	private AppsEmptyView emptyView;
	/**
	 * Created once and reused; registered in onCreate and unregistered in onDestroy.
	 */
	private BroadcastReceiver refreshReceiver;
	private RelativeLayout navigationView;

	/**
	 * 从网络获取评论数据
	 */
	private void loadCommentDetail() {
		// 初始化请求
		if (detailRequest == null) {
			// Built lazily and reused for every later detail reload.
			detailRequest = new HttpRequest(getActivity());
		}
		// 参数设置
		Map<String, String> map = new HashMap<String, String>();
		map.put("jsoncallback", "apps123callback");
		// detailUrl is rebuilt on each call and serves both as the routing key for the response
		// and as the cache key together with commentId.
		map.put("commentId", commentId);
		// 请求链接
		detailUrl = new StringBuffer().append(serverUrl).append("/Apps123/tabs_getCommentDetail.action").toString();

		// 开启一个loading框
		if (loadingDialog != null) {
			// Unlike the list request, this shows the dialog even if it is already showing.
			loadingDialog.show(ResourceUtils.getString(context, R.string.str_loading));
		}
		// Asynchronous; the outcome arrives in httpRequestDidFinish or httpRequestDidFail with
		// detailUrl as the url.
		detailRequest.post(this, detailUrl, map);
	}

	/**
	 * 从网络获取评论列表
	 * 
	 * @param page 页码
	 */
	private void loadCommentList(int page) {
		// 初始化请求
		if (listRequest == null) {
			listRequest = new HttpRequest(getActivity());
		}
		Map<String, String> map = new HashMap<String, String>();
		// 当前页码
		map.put("current", String.valueOf(page));
		map.put("jsoncallback", "apps123callback");
		// The page number is sent as given; the page actually used afterwards is the one the
		// server returns.
		map.put("commentId", commentId);
		// 请求链接
		listUrl = new StringBuffer().append(serverUrl).append("/Apps123/tabs_getCircleComments.action").toString();

		// 开启一个loading框
		if (loadingDialog != null && !loadingDialog.isShowing()) {
			loadingDialog.show(ResourceUtils.getString(context, R.string.str_loading));
		}
		// Shares this listener with the detail request, so the two URLs must differ for routing to
		// work, which their paths ensure.
		listRequest.post(this, listUrl, map);
	}

	/**
	 * Page 1 replaces the held list, while any other page appends. For example, 10 held comments
	 * plus a page 2 of 10 give 20. The adapter must already exist, since onResume creates it, and
	 * callers pass a non-null list.
	 */
	private void showCommentList(ArrayList<CommentVO> mCommentVos) {
		// 如果是第一页
		if (currentPage == 1) {
			// 数据源清空
			comments.clear();
			// 数据源适配ui
			adapter.notifyDataSetChanged();
			// 有数据则添加到数据源中
			if (mCommentVos.size() > 0) {
				comments.addAll(mCommentVos);
			}
		} else {
			// 有数据则添加到数据源中
			if (mCommentVos.size() > 0) {
				comments.addAll(mCommentVos);
			}
		}
		// 设置数据源
		adapter.setCount(comments);
		// 显示
		listView.setAdapter(adapter);
		listView.setIsLastPage(isLastPage);
	}

	/**
	 * 判断是否显示从本地读取的评论列表缓存
	 */
	public void DealCirclePagesCacheView() {
		// 读取缓存
		if (openCache) {
			// 从本地读取
			CirclePages response = ReadCirclePagesCacheDate();

			// The cached page number is restored so a later onLoadMore continues after it.
			if (response != null) {
				currentPage = response.getCurrent();
			}
			// 如果有数据则显示内容
			if (response != null && response.getPageList() != null && response.getPageList().size() > 0) {
				// 数据显示
				listView.setVisibility(View.VISIBLE);
				showCommentList(response.getPageList());
				// Last page once the held count reaches the server total. For example, 20 held of
				// 20 is last, while 10 of 25 is not.
				if (comments.size() >= response.getCount()) {
					isLastPage = true;
					listView.setIsLastPage(isLastPage);
				} else {
					isLastPage = false;
					listView.setIsLastPage(isLastPage);
				}
			} else {
				// INVISIBLE keeps the list's space in the layout, unlike GONE.
				listView.setVisibility(View.INVISIBLE);
				
			}
		}
	}

	/**
	 * 判断是否显示从本地读取的评论详细缓存
	 */
	public void DealCommentVOCacheView() {
		// 读取缓存
		if (openCache) {
			// 从本地读取
			CommentVO response = ReadCommentVOCacheDate();
			// A missing cache entry leaves any comment already held in place, and that comment is
			// still shown below.
			if (response != null) {
				comment = response;
			}
			// 如果有数据则显示内容
			if (comment != null) {
				emptyView.setVisibility(View.GONE);
				detailScrollView.setVisibility(View.VISIBLE);
				ShowCommentView();
				// The list is requested from the network even when the detail came from cache.
				loadCommentList(1);
			} else {
				emptyView.setVisibility(View.VISIBLE);
				detailScrollView.setVisibility(View.GONE);
				emptyView.setNotNetShow();
				
			}
		}
	}

	/**
	 * 从本地读取评论列表缓存数据
	 */
	public CirclePages ReadCirclePagesCacheDate() {
		// Keyed by listUrl plus commentId; this is reached only from a failed list request, so
		// listUrl is already set.
		if (openCache) {
			return DataCacheManager.defaultManager().ReadCirclePagesCache(context,
					listUrl, commentId);
		} else {
			return null;
		}
	}

	/**
	 * 从本地读取评论详细缓存数据
	 */
	public CommentVO ReadCommentVOCacheDate() {
		if (openCache) {
			return DataCacheManager.defaultManager().ReadCommentVOCache(context,
					detailUrl, commentId);
		} else {
			return null;
		}
	}

	/**
	 * 注册增加评论或回复评论时的广播
	 */
	public void RegisterReeiverBoast() {
		if (refreshReceiver == null) {
			refreshReceiver = new CommentChangeReceiver(this);
		}
		// The action is "comment" followed by the app ID, so only broadcasts with exactly that
		// action reach the receiver.
		String action = new StringBuilder(
				"comment").append(
				AppsProjectInfo.getInstance(context).appID).toString();
		IntentFilter filter = new IntentFilter();
		filter.addAction(action);
		// Registered on the activity context; each registration needs the matching unregister in
		// onDestroy.
		context.registerReceiver(refreshReceiver, filter);
	}

	/**
	 * 评论内容显示的ui
	 */
	public void ShowCommentView() {
		// Does nothing unless both the comment and its member are present.
		if (comment != null && comment.getmMemberVo() != null) {
			// 昵称
			userNameText.setText(comment.getmMemberVo().getSurname());
			// 内容
			titleText.setText(comment.getTitle());
			// 内容图片
			if (!TextUtils.isEmpty(comment.getPic())) {
				commentImage.setVisibility(View.VISIBLE);

				// 图片尺寸后缀
				String sizeSuffix = String.format("_r%dx%d", 110, 110);
				// 图片名字+尺寸后缀+图片格式，以获取指定尺寸的图片
				String path = comment.getPic();
				// Inserts the size suffix before the last dot, so a/b.jpg becomes
				// a/b_r110x110.jpg. The picture path must contain a dot, or substring throws.
				path = path.substring(0, path.lastIndexOf("."))
						+ sizeSuffix
						+ path.substring(path.lastIndexOf("."),
								path.length());
				// 图片加载实现
				commentImage.startLoadImage(path,
						0, true, new int[] {
								DisplayUtils.dip2px(context, 55.0F),
						DisplayUtils.dip2px(context, 55.0F) });
			} else {
				commentImage.setVisibility(View.GONE);
			}

			// 评论数
			commentNumText.setText(comment.getCommentNum() + "");
			// A comment without a parent id is labelled as a published post and hides the title;
			// one with a parent shows the title and the reply label.
			if (TextUtils.isEmpty(comment.getParentId())) {
				publishOrCommentText.setText(context.getResources().getString(
						R.string.publish_issue));
				titleText.setVisibility(View.GONE);
			} else {
				// 内容
				titleText.setVisibility(View.VISIBLE);
				publishOrCommentText.setText(context.getResources().getString(
						R.string.comment_issue));
				titleText.setText(comment.getTitle());
			}
			// 评论内容
			bodyText.setText(comment.getComment());
			// 头像
			headImage.setTag(new Integer(0));
			if (comment != null
					&& comment.getmMemberVo() != null
					&& !TextUtils.isEmpty(comment.getmMemberVo()
							.getHeadPortrait())) {

				// A 90x90 size is passed for the avatar; without an avatar URL a default
				// background drawable is used instead.
				headImage.startLoadImage(comment.getmMemberVo()
						.getHeadPortrait(), 0, true, new int[] {
						90, 90 });
			} else {
				headImage
						.setBackgroundResource(R.drawable.quan_head_portrait);
			}
			// 时间
			try {
				// If the date fails to parse, the exception is caught and the text keeps its
				// previous value.
				dateText.setText(DateUtils.getMothStringFromDate(DateUtils
						.getMothDateFromString(comment.getCreateDate())));
			} catch (Exception e) {
				e.printStackTrace();
			}
			// 距离
			int mDistance = 1;
			// The distance stays 1 if any coordinate fails to parse, for example a null comment
			// latitude, so the view then shows 1 meter. Stored coordinates default to "0".
			try {
				mDistance = (int) DistanceUtils.getDistance(Double
						.valueOf(latitude), Double.valueOf(longitude), Double
						.valueOf(comment.getLatitude()), Double.valueOf(comment
						.getLongitude()));

			} catch (Exception e) {
				e.printStackTrace();
			}
			// Above 1000 the distance is shown in whole kilometres by integer division: 2500 gives
			// 2, while exactly 1000 stays 1000 meters.
			if (mDistance > 1000) {
				int km = mDistance / 1000;
				distanceText.setText(km
						+ ""
						+ context.getResources().getString(
								R.string.kilometer));
			} else {
				distanceText.setText(mDistance
						+ ""
						+ context.getResources().getString(R.string.meter));
			}
			// 城市
			cityText.setText(AppUtils.currentCity);
		}
	}

	/**
	 * 网络请求失败
	 */
	@Override
	public void httpRequestDidFail(HttpRequest req, String url) {
		// 关闭loading框
		onCancelLoadingDialog();
		// Routing is by URL; a failure on neither URL only closes the dialog.
		if (url.equals(detailUrl)) {
			// With caching on, the cached copy is shown instead of the no-network view.
			if (this.openCache) {
				DealCommentVOCacheView();
			} else {
				emptyView.setVisibility(View.VISIBLE);
				detailScrollView.setVisibility(View.GONE);
				emptyView.setNotNetShow();
				
			}
		} else if (url.equals(listUrl)) {
			if (this.openCache) {
				DealCirclePagesCacheView();
			} else {
				listView.setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * 网络请求成功
	 */
	@Override
	public void httpRequestDidFinish(HttpRequest req, String url, String response) {
		// 关闭loading框
		onCancelLoadingDialog();

		// An empty response only closes the dialog; views and data stay as they were.
		if (!TextUtils.isEmpty(response)) {
			if (url.equals(detailUrl)) {
				// 如果打开缓存则进行缓存
				if (this.openCache) {
					// Each successful detail response replaces the cached copy for this URL and
					// comment id.
					DataCacheManager.defaultManager().saveAndClear(context,
							detailUrl, commentId, response, 1);
				}
				// 使用json构造评论数据源
				comment = CommentVO.createFromJSON(AppUtils.subStringToJSONObject(response));

				// 是否有数据
				if (comment != null) {
					emptyView.setVisibility(View.GONE);
					detailScrollView.setVisibility(View.VISIBLE);
					ShowCommentView();
					
					// Only a displayed detail chains the first list page; an empty detail stops
					// here.
					loadCommentList(1);
				} else {
					// 展示

					emptyView.setVisibility(View.VISIBLE);
					detailScrollView.setVisibility(View.GONE);
					emptyView.setEmptyContentShow();
					
				}

			} else if (url.equals(listUrl)) {

				// 使用json构造评论数据源
				CirclePages mCirclePages = CirclePages.createFromJSON(AppUtils.subStringToJSONObject(response));
				if (mCirclePages != null) {
					// currentPage follows the server's page field, which later requests and the
					// page 1 check below rely on.
					currentPage = mCirclePages.getCurrent();
				}

				// 是否缓存
				if (this.openCache && currentPage == 1) {
					// Only the first page is cached, so the offline fallback restores page 1
					// alone.
					DataCacheManager.defaultManager().saveAndClear(context,
							listUrl, commentId, response, 1);
				}
				// 有数据则显示
				if (mCirclePages != null && mCirclePages.getPageList() != null && mCirclePages.getPageList().size() > 0) {
					listView.setVisibility(View.VISIBLE);
					showCommentList(mCirclePages.getPageList());
					// Same last-page rule as the cached path: the held count is compared with the
					// server total.
					if (comments.size() >= mCirclePages.getCount()) {
						isLastPage = true;
						listView.setIsLastPage(isLastPage);
					} else {
						isLastPage = false;
						listView.setIsLastPage(isLastPage);
					}
				} else {
					// 展示
					listView.setVisibility(View.INVISIBLE);
					
				}
			}
		}

	}

	/**
	 * 初始化评论内容显示ui
	 */
	public void initView(View view) {
		// Must run before any response or ShowCommentView, because those use the views bound here.
		listView = (AppsExpansListView) view.findViewById(R.id.cicle_listView);
		// Scrolling to the end calls back into onLoadMore.
		listView.setMAppsExpansListViewLoadMoreListenter(this);
		// 用户头像
		headImage = (AppsFitnessImageView) view
				.findViewById(R.id.imageView1);
		// 头像父容器
		userLayout = (LinearLayout) view.findViewById(R.id.imageView1_linear);
		// The avatar container and the picture both route taps to onClick.
		userLayout.setOnClickListener(this);

		// 用户名

		userNameText = (TextView) view
				.findViewById(R.id.circle_comment_datail_user_textview);

		// 评论内容

		titleText = (TextView) view.findViewById(R.id.comment_datail_comment_content_textview);

		// 发表评论

		publishOrCommentText = (TextView) view
				.findViewById(R.id.comment_datail_comment_publish_or_comment_textview);

		// 评论详细

		bodyText = (TextView) view.findViewById(R.id.comment_datail_cell_body);

		// 时间

		dateText = (TextView) view.findViewById(R.id.comment_datail_cell_data);

		// 距离

		distanceText = (TextView) view.findViewById(R.id.comment_datail_cell_distans);

		// 城市

		cityText = (TextView) view.findViewById(R.id.comment_datail_cell_city);

		// 评论数
		commentNumText = (TextView) view.findViewById(R.id.comment_datail_cell_comment_num);

		// 评论图片

		commentImage = (AppsFitnessImageView) view
				.findViewById(R.id.comment_datail_cell_image);
		commentImage.setOnClickListener(this);
		emptyView = (AppsEmptyView) view.findViewById(R.id.emptyview_base);
		detailScrollView = (ScrollView) view.findViewById(R.id.circle_detail_scrollview);
	}

	/**
	 * loading框取消
	 */
	@Override
	public void onCancelLoadingDialog() {
		// Also used as the loading dialog's cancel callback and before every response is handled.
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}

	@Override
	public void onClick(View v) {
		// Handles the avatar area, the navigation-bar write button and the comment picture; other
		// ids are ignored.
		switch (v.getId()) {
		case R.id.imageView1_linear: {
			// When opened from the user's own page, tapping the avatar goes back instead of
			// stacking another owner page.
			if (fromLocalUserMain) {
				navigationFragment.pop();
			} else {
				if (comment != null && comment.getmMemberVo() != null) {
					CircleLayout1Owner fragment = new CircleLayout1Owner();
					fragment.fragmentInfo.setCustomizeTabId(fragmentInfo
							.getCustomizeTabId());

					Bundle arguments = new Bundle();

					// 存储键值对
					arguments.putString("showTitle", title);
					arguments.putString("customizeTabId",
							fragmentInfo.getCustomizeTabId());
					arguments.putString("memberId", comment.getmMemberVo()
							.getId());
					// 将arguments赋值给fragment
					fragment.setArguments(arguments);
					navigationFragment.pushNext(fragment, true);
				}
			}

			break;
		}
		case R.id.comment_setting_Button: {

			// A global flag decides between opening the publish screen and showing a notice.
			if (!AppUtils.noComment) {

				Bundle arguments = new Bundle();

				arguments.putBoolean("announce", false);
				// 标题
				arguments.putString("title", fragmentInfo.getTitle());
				// 主表的id
				arguments.putString("commentId", commentId);
				CommentPublishFragment fragment = new CommentPublishFragment();
				fragment.fragmentInfo.setCustomizeTabId(fragmentInfo
						.getCustomizeTabId());
				fragment.setArguments(arguments);
				this.pushNext(fragment, true);
			} else {
				String message = context.getResources().getString(R.string.comment_can_not_comment);
				// 弹出对话框 提示用户
				final AppsDialogView builder = new AppsDialogView(
						context, 1);
				// The dialog is shown first and then given its message and listener, whose single
				// button dismisses it.
				builder.show();

				builder.setDialogMessage(message);

				builder.setDialogBtClickinterfaceListen(new CloseDialogListener(this, builder));

			}

			break;
		}
		case R.id.comment_datail_cell_image:
			// Opens the zoom screen with the original picture URL, not the 110x110 thumbnail path.
			if (!TextUtils.isEmpty(comment.getPic())) {
				PhotoZoomFragment fragment = new PhotoZoomFragment(navigationFragment, 0);
				Bundle arguments = new Bundle();
				// 存储键值对
				arguments.putString("url", comment.getPic());
				arguments.putString("showTitle", fragmentInfo.getTitle());

				// 将arguments赋值给fragment
				fragment.setArguments(arguments);
				navigationFragment.pushNext(fragment, true);
			}

			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The activity is kept as the context for config reads, resources, dialogs and receiver
		// registration.
		context = getActivity();
		// 读取是否开启缓存
		openCache = (Boolean) ConfigUtils.readConfig(context, "cache.data", "OpenCache", false, 2);
		// 注册广播
		RegisterReeiverBoast();

		// 从本地读取纬度
		latitude = (String) ConfigUtils.readConfig(context, "cache.data", "UserLocationLatitude", "0", 5);
		// 从本地读取经度
		longitude = (String) ConfigUtils.readConfig(context, "cache.data", "UserLocationLongitude", "0", 5);
		// 初始化数据源
		comments = new ArrayList<CommentVO>();
		// 读取服务器地址
		serverUrl=AppsDataInfo.getInstance(context).getServer();
		// This fragment is passed as the dialog's cancel listener.
		loadingDialog = new LoadingDialog(context, R.style.LoadingDialog, this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_tabs_circle_layout1_comment_detail, container, false);
		// 获得activity传递过来的intent中的展示标题
		title = getArguments().getString("title");
		// 获得activity传递过来的intent中的主表id
		commentId = getArguments().getString("commentId");
		// 设置fragment中的标题
		fragmentInfo.setTitle(title);
		// 是否来自个人
		fromLocalUserMain = getArguments().getBoolean("isFromLocalUserMain");
		// The host must be an AppsFragmentActivity, or this cast throws.
		navigationView = (RelativeLayout) (((AppsFragmentActivity) getActivity())
				.appsFragmentGetNavigationView());
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		enterCommentView = inflater.inflate(R.layout.fragment_tabs_circle_layout1_enter_comment_view, null);
		// Added to the shared navigation view with full-size layout params, and removed again in
		// onDestroyView.
		navigationView.addView(enterCommentView, params);
		settingButton = (Button) enterCommentView.findViewById(R.id.comment_setting_Button);
		settingButton.setBackgroundResource(R.drawable.quan_write_review);
		settingButton.setOnClickListener(this);
		// 显示ui
		initView(view);
		// The returned layout is the one initView just bound.
		return view;
	}

	@Override
	public void onDestroy() {
		// Unregisters the receiver added in onCreate before the fragment goes away.
		unRegisterReeiverBoast();
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		// Hidden first, so it stays invisible even if navigationView is null and removal is
		// skipped.
		enterCommentView.setVisibility(View.GONE);
		if (navigationView != null && enterCommentView != null) {
			navigationView.removeView(enterCommentView);
		}
		super.onDestroyView();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

	/**
	 * 加载更多
	 */
	@Override
	public void onLoadMore() {

		// Requests the page after the current one, so after page 2 it asks for 3; nothing is
		// requested once isLastPage is set.
		if (!isLastPage) {
			loadCommentList(currentPage + 1);
		}
	}

	@Override
	public void onResume() {
		// Recreated on each resume around the same comments list, and it must exist before any
		// branch below calls showCommentList.
		adapter = new CircleCommentAdapter(comments, context);
		super.onResume();
		// 设置标题
		setTitle(title);
		// 如果还没有获得评论数据
		if (comment == null) {

			// First visit: nothing is held yet, so the detail is loaded, and page 1 follows when
			// it succeeds.
			loadCommentDetail();
			isLastPage = false;

		} else if (refreshPending) {
			// 更新默认为否
			refreshPending = false;
			isLastPage = false;
			// A broadcast arrived while the screen was away; reloading the detail also reloads
			// page 1, replacing the held list.
			loadCommentDetail();

		} else if (comments != null && comments.size() > 0) {

			// Returning with data already held: the screen is redrawn without any request.
			ShowCommentView();
			adapter.setCount(comments);
			listView.setAdapter(adapter);
			// 为了到刷新结束时还能加载更多
			if (isLastPage) {
				listView.setIsLastPage(isLastPage);
			}
		} else {
			
			ShowCommentView();
			// A detail is held but no replies are, so page 1 is requested again.
			loadCommentList(1);
			
		}
	}

	/**
	 * 注销广播接收器
	 */
	public void unRegisterReeiverBoast() {
		// Android throws IllegalArgumentException for a receiver that is not registered; it is
		// caught here so destruction continues.
		try {
			context.unregisterReceiver(refreshReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
