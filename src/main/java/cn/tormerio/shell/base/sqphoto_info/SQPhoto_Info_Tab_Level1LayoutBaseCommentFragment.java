/*
 * Shows the comment list for a photo tab, posts new comments, and attaches an optional uploaded
 * picture. Pages come from commentListUrl through loadPage, and the reply to each request arrives
 * in httpRequestDidFinish or httpRequestDidFail, where the URL tells a list reply from a
 * comment-post reply. The first page can be cached in the database and shown when the network
 * fails. A picture from the camera or gallery is uploaded first; its server URL is kept in
 * uploadedPicUrl and added as "pic" to the next comment. A reverse geocode of the stored user
 * location can replace the default address sent with each comment.
 */
package cn.tormerio.shell.base.sqphoto_info;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.tormerio.base.AppsChildFragment;
import cn.tormerio.base.NavigationFragment;
import cn.tormerio.base.tabs.maps.AppsMapApplication;
import cn.tormerio.base.utilities.AppUtils;
import cn.tormerio.base.utilities.ConfigUtils;
import cn.tormerio.base.utilities.HttpRequest;
import cn.tormerio.base.utilities.HttpRequestListener;
import cn.tormerio.base.utilities.ResourceUtils;
import cn.tormerio.base.utilities.TempPhotoInfo;
import cn.tormerio.base.views.ActionSheetDialog;
import cn.tormerio.base.views.AppsDialogView;
import cn.tormerio.base.views.AppsEmptyView;
import cn.tormerio.base.views.AppsFitnessImageView;
import cn.tormerio.base.views.AppsRefreshListView;
import cn.tormerio.base.views.LoadingCancelListener;
import cn.tormerio.base.views.LoadingDialog;
import cn.tormerio.base.views.PullRefreshListener;
import cn.tormerio.base.vo.AppsDataInfo;
import cn.tormerio.base.vo.AppsFragmentInfo;
import cn.tormerio.base.vo.AppsProjectInfo;
import cn.tormerio.base.vo.nh.AppsCommentInfors;
import cn.tormerio.base.vo.nh.CommentVO;
import cn.tormerio.base.database.DatabaseManager;
import cn.tormerio.shell.ningxiameishibaoO2O.R;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.search.MKAddrInfo;
import com.baidu.mapapi.search.MKSearch;
import com.baidu.mapapi.search.MKSearchListener;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * @Description: 评论列表界面
 */
@SuppressLint("ValidFragment")
public final class SQPhoto_Info_Tab_Level1LayoutBaseCommentFragment extends AppsChildFragment implements
		View.OnClickListener, HttpRequestListener, PullRefreshListener , LoadingCancelListener{

	private AppsEmptyView emptyView;
	protected LoadingDialog loadingDialog;
	protected LoadingDialog submitDialog;
	/**
	 * A 1-based page number, set by loadPage and advanced by onLoadMore.
	 */
	private int currentPage = 1;
	/**
	 * Set by showComments once every comment the server counts has been loaded, which stops
	 * onLoadMore.
	 */
	protected boolean isLastPage = false;
	protected AppsRefreshListView listView;
	/** 发送图片按钮 */
	RelativeLayout sendImageButton;
	/** 发表评论 */
	private RelativeLayout sendButton;
	/** 评论输入框 */
	private EditText commentEdit;
	/** 评论适配器 */
	private CommentAdapter adapter;
	/** 评论列表 */
	private ArrayList<CommentVO> comments;
	/** 评论地址 */
	String address;
	/** 经度纬度 */
	String userLatitude;
	String userLongitude;
	private String serverUrl;
	/**
	 * 评论列表
	 */
	private String commentListUrl;
	/**
	 * 发表评论
	 */
	String addCommentUrl;
	private final String mimeType = "image/*";
	private final int galleryRequestCode = 2;
	/**
	 * Set in onCreate; every later use depends on onCreate having run first.
	 */
	FragmentActivity hostActivity;
	AppsFitnessImageView takePhotoView;
	HttpRequest requestManager;
	/**
	 * The camera output directory under external storage, set in onCreate and read by
	 * PhotoSourceDialogListener.
	 */
	String photoDir = null;
	private final int cameraRequestCode = 1;
	private String title;
	/** 地图搜索控制器 */
	private MKSearch geoSearch;
	private MyMKSearchListener geoSearchListener;
	private Resources resources;
	private AppsFragmentInfo listFragmentInfo;
	private AppsCommentInfors commentInfors;
	private String tabId;

	/**
	 * A cancelled camera or gallery screen returns before any request-code check.
	 */
	private int resultCanceled = Activity.RESULT_CANCELED;
	private final int resultOk = 1;
	final int maxImageSize = 500000;
	/** 临时存储上传图片路径 */
	final String tempImageName = "xinpu_temp.jpg";
	/** 上传图片地址 */
	String uploadedPicUrl = null;
	/**
	 * Becomes true when a failed upload returns the message "image upload too many".
	 */
	boolean uploadLimitReached = false;
	final Handler handler = new CommentFragmentHandler(this);

	public SQPhoto_Info_Tab_Level1LayoutBaseCommentFragment() {
		super();
	}

	public SQPhoto_Info_Tab_Level1LayoutBaseCommentFragment(NavigationFragment navigationFragment, int index) {
		super(navigationFragment, index);
	}

	/**
	 * 加载第几页评论
	 * 
	 * @param page 第几页
	 */
	private void loadPage(int page) {
		// Stored before the request so that onLoadMore can continue from this page.
		currentPage = page;
		requestManager = new HttpRequest(hostActivity);
		Map<String, String> params = new HashMap<String, String>();
		params.put("photoInfoTabId", tabId);
		params.put("current", currentPage + "");
		params.put("jsoncallback", "apps123callback");

		if (loadingDialog != null) {
			loadingDialog.show(ResourceUtils.getString(hostActivity, R.string.str_loading));
		}
		// Both the success and failure callbacks on this fragment receive commentListUrl as the
		// url, which is how they know this is a list reply.
		requestManager.post(this, commentListUrl, params);
	}

	/**
	 * 加载评论
	 * 
	 * @param vo
	 */
	private void showComments(AppsCommentInfors vo) {
		if (vo == null) {
			return;
		}
		// The page number in the reply, not currentPage, decides the action: page 1 replaces the
		// list and any other page is appended.
		if (vo.getCurrent() == 1) {
			comments.clear();
			// The adapter holds the same list object, so notifying right after the clear shows the
			// list as empty before the new rows come in.
			adapter.notifyDataSetChanged();
			if (vo.getPageList() != null && vo.getPageList().size() > 0) {
				comments.addAll(vo.getPageList());
				if (comments != null && comments.size() > 0) {
					adapter.setCount(comments);
				}
			}
			adapter.notifyDataSetChanged();
		} else {
			if (vo.getPageList() != null && vo.getPageList().size() > 0) {
				comments.addAll(vo.getPageList());
				if (comments != null && comments.size() > 0) {
					adapter.setCount(comments);
				}
			}
		}

		// More pages remain while the loaded count is below the server's total; for example, 20
		// loaded of a count of 25 keeps load-more enabled.
		if (comments != null && comments.size() < vo.getCount()) {
			isLastPage = false;
			listView.setIsLastPage(false);
			listView.setPullLoadEnable(true);
		} else {
			isLastPage = true;
			listView.setIsLastPage(true);
		}
		if (comments != null && comments.size() > 0) {
			listView.setVisibility(View.VISIBLE);
		} else {
			listView.setVisibility(View.GONE);
		}
	}

	/**
	 * 刷新View
	 */
	public final void refreshView(boolean isSuccess) {
		// A null list skips this branch and the list is shown. When the list is empty, a
		// successful load shows a "no comment" message and a failed load shows the no-network
		// view.
		if (comments != null && comments.size() == 0) {
			listView.setVisibility(View.GONE);
			emptyView.setVisibility(View.VISIBLE);
			if (isSuccess) {
				emptyView.setEmptyContentShow(getResources().getString(R.string.sqphoto_info_base_no_comment_title));
			} else {
				emptyView.setNotNetShow();
			}
		} else {
			listView.setVisibility(View.VISIBLE);
			emptyView.setVisibility(View.GONE);
		}
	}

	/**
	 * 处理缓存页面的文字和图片
	 * 
	 * @param isSuccess
	 */
	public final void DealCacheView(boolean isSuccess) {
		// 是否开启缓存
		boolean isCache = (Boolean) ConfigUtils.readConfig(hostActivity, "cache.data",
				"OpenCache", false, 2);
		// Cached data is shown only when the "OpenCache" flag is set. A null cache read is ignored
		// by showComments.
		if (isCache == true) {
			// 读取缓存
			showComments(ReadCacheDate());
		}
		refreshView(isSuccess);
	}

	/**
	 * 读取缓存
	 * 
	 * @return
	 */
	public final AppsCommentInfors ReadCacheDate() {
		AppsCommentInfors cached = null;
		boolean isCache = (Boolean) ConfigUtils.readConfig(hostActivity, "cache.data",
				"OpenCache", false, 2);
		if (isCache == true) {
			// 栏目内容id
			String customizeTabId = this.fragmentInfo.getCustomizeTabId();
			// The cache key joins the two ids, for example customize tab "12" and tab "34" give
			// "12:34".
			cached = DatabaseManager.defaultManager().ReadAppsCommentInforsfromDetailCache(hostActivity, commentListUrl,
					customizeTabId + ":" + tabId);
		}
		return cached;
	}

	@Override
	public final void httpRequestDidFail(HttpRequest request, String url) {
		onCancelLoadingDialog();
		// Both dialogs are dismissed because the failed request may have been a list load or a
		// comment post.
		if (submitDialog != null) {
			submitDialog.dismiss();
		}
		listView.stopLoadMore();
		listView.stopRefresh();
		// Cached data is used only if no list reply has been parsed yet, so a failed load-more
		// keeps the rows already shown.
		if (commentInfors == null) {
			DealCacheView(false);
		}
		// The send button was disabled in onClick; only a failed post re-enables it here.
		if (url.equals(addCommentUrl)) {
			// 网络请求错误，设置可以点击发表评论按钮
			sendButton.setEnabled(true);
		}
		refreshView(false);
	}

	@Override
	public final void httpRequestDidFinish(HttpRequest request, String url, String responseString) {
		onCancelLoadingDialog();
		if (submitDialog != null) {
			submitDialog.dismiss();
		}
		// An empty reply is treated as a success with no data. It ends both list animations,
		// re-enables sending, and falls back to the cache if nothing has loaded yet.
		if (TextUtils.isEmpty(responseString)) {
			listView.stopLoadMore();
			listView.stopRefresh();
			sendButton.setEnabled(true);
			if (commentInfors == null) {
				DealCacheView(true);
			}
		} else {
			if (url.equals(commentListUrl)) {
				listView.stopLoadMore();
				listView.stopRefresh();
				try {
					commentInfors = AppsCommentInfors.createFromJSON(AppUtils.subStringToJSONObject(responseString));
				} catch (JSONException e) {
					e.printStackTrace();
				}

				if (commentInfors != null) {
					showComments(commentInfors);
					// 缓存内容
					if (commentInfors.getCurrent() == 1) {
						boolean isCache = (Boolean) ConfigUtils.readConfig(hostActivity,
								"cache.data", "OpenCache", false, 2);
						if (isCache == true) {
							// 清除表中该栏目内容并且保存当前数据，
							// 即当保存一次最新栏目界面数据时,数据库中仅仅保存最新的一次访问数据,每个栏目可以各自保存一次
							String customizeTabId = this.fragmentInfo.getCustomizeTabId();
							DatabaseManager.defaultManager().saveAndClear(hostActivity, commentListUrl,
									customizeTabId + ":" + tabId, responseString, 1);
						}
					}

				}
				refreshView(true);
			} else {
				// Any reply whose URL is not the list URL is handled as the reply to a comment
				// post.
				boolean postSucceeded = false;
				String failureReason = null;
				if (!TextUtils.isEmpty(responseString)) {
					try {
						// Drops any text before the first '{', so "cb{...}" becomes "{...}". A
						// reply with no '{' makes substring throw; the exception is swallowed and
						// the post counts as failed.
						responseString = responseString.substring(responseString.indexOf("{"),
								responseString.length());
						JSONObject jsonObj = new JSONObject(responseString);
						if (jsonObj.has("status")) {
							int statusCode = jsonObj.getInt("status");
							// Only a status of exactly 1 counts as success. The "result" text,
							// when present, becomes the failure toast.
							if (statusCode == 1) {
								postSucceeded = true;
							}
						}
						if (jsonObj.has("result")) {
							failureReason = jsonObj.getString("result");
						}
					} catch (Exception e) {
					}
				}
				if (postSucceeded) {
					// Resets the picture preview to the default icon once the picture has been
					// sent.
					takePhotoView.setAppsFitnessImageViewImagebackgroudNull();
					takePhotoView.setBackgroundResource(R.drawable.online_chat_tabs_layout1_icon_chat);
					// 评论发表成功，设置可以点击发表评论按钮
					sendButton.setEnabled(true);
					// 清空评论框
					commentEdit.setText("");
					Toast.makeText(hostActivity, hostActivity.getResources().getString(R.string.comment_success), 500)
							.show();
					// 重新加载发表数据过的界面
					uploadedPicUrl = null;
					TempPhotoInfo.uploadPath = null;
					// Reloads page 1 so that the new comment appears.
					onRefresh();
					Intent broadCast = new Intent();
					// The action is the package name plus " :reloadDetailListData:" plus the list
					// tab id, which lets other screens listening for it reload.
					broadCast.setAction(hostActivity.getPackageName() + " :reloadDetailListData:"
							+ listFragmentInfo.getCustomizeTabId());
					hostActivity.sendBroadcast(broadCast);
				} else {
					// 评论发表失败，设置可以点击发表评论按钮
					sendButton.setEnabled(true);
					if (TextUtils.isEmpty(failureReason)) {
						Toast.makeText(hostActivity, hostActivity.getResources().getString(R.string.comment_false), 500)
								.show();
					} else {
						Toast.makeText(hostActivity, failureReason, 500).show();
					}
				}
			}
		}
	}

	public final void initView(View view) {
		emptyView = (AppsEmptyView) view.findViewById(R.id.emptyView);
		// 发送评论按钮（文字）
		sendButton = (RelativeLayout) view.findViewById(R.id.level2_comment_sendButton);
		// 发送图片按钮
		sendImageButton = (RelativeLayout) view.findViewById(R.id.level2_comment_sendimageButton);
		// 评论列表
		listView = (AppsRefreshListView) view.findViewById(R.id.level2_comment_listView);
		// 发表评论
		sendButton.setOnClickListener(this);
		// 点击发送图片
		sendImageButton.setOnClickListener(this);
		// The fragment is the refresh listener, so pulling calls onRefresh and scrolling to the
		// end calls onLoadMore. The adapter set here was already created in onCreate.
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);
		listView.setRefreshListViewListener(this);
		listView.setDividerHeight(0);
		listView.setAdapter(adapter);

		commentEdit = (EditText) view.findViewById(R.id.level2_comment_sendText);
		takePhotoView = (AppsFitnessImageView) view.findViewById(R.id.take_photo_image);
	}

	// 图片上传
	boolean uploadImage(String imagePath) {
		boolean uploadSucceeded = false;
		String token = (String) ConfigUtils.readConfig(hostActivity, "tokenFile",
				"token", null, 5);
		StringBuffer uploadResponse = new StringBuffer();
		AppsDataInfo dataInfo = AppsDataInfo.getInstance(hostActivity);
		String url = dataInfo.getServer() + "/Apps123/imageUpload_uploadImage.action";
		MultipartEntity entity = new MultipartEntity();
		try {
			entity.addPart("appId", new StringBody(AppsProjectInfo.getInstance(hostActivity).appID));
			entity.addPart("token", new StringBody(token));
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		
		try {
			if (!TextUtils.isEmpty(imagePath)) {
				File imgFile = new File(imagePath);
				if (imgFile.exists()) {
					entity.addPart("file", new FileBody(imgFile));
				}

				HttpPost httppost = new HttpPost(url);
				httppost.setEntity(entity);
				HttpClient client = new DefaultHttpClient();
				HttpResponse response = client.execute(httppost);
				HttpEntity resEntity = response.getEntity();
				InputStream is = resEntity.getContent();
				BufferedReader br = new BufferedReader(new InputStreamReader(is));
				String line = null;
				while ((line = br.readLine()) != null) {
					uploadResponse.append(line);

				}
				String jsonStr = uploadResponse.toString();
				if (!TextUtils.isEmpty(jsonStr)) {
					JSONObject object = new JSONObject(jsonStr);
					uploadedPicUrl = null;
					// The reply's "status" must be a boolean here; any other type throws and the
					// upload counts as failed.
					uploadSucceeded = object.getBoolean("status");
					if (object.has("url")) {
						uploadedPicUrl = object.getString("url");
					}
					try {
						// getString throws when "msg" is missing; that case is caught separately
						// so the status read above still stands.
						String failedMsg = object.getString("msg");
						if (!uploadSucceeded && !TextUtils.isEmpty(failedMsg) && failedMsg.equals("image upload too many")) {
							uploadLimitReached = true;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					return false;
				}
			}

		} catch (Exception e) {
			uploadSucceeded = false;
			e.printStackTrace();
		}
		return uploadSucceeded;
	}

	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
		try {
			if (resultCode == resultCanceled) {
				return;
			}
			// A camera result replaces any earlier upload path. A missing photo path shows an
			// "operation failed" dialog instead of uploading.
			if (requestCode == cameraRequestCode && resultCode == Activity.RESULT_OK) {
				TempPhotoInfo.uploadPath = null;

				if (TextUtils.isEmpty(TempPhotoInfo.photoPath)) {
					AppsDialogView operationFailedDialog = new AppsDialogView(hostActivity, 1);
					operationFailedDialog.show();
					operationFailedDialog.setDialogMessage(R.string.operation_faile);
					operationFailedDialog.setDialogLeftButText(R.string.sure);
					operationFailedDialog
							.setDialogBtClickinterfaceListen(new OperationFailedListener(SQPhoto_Info_Tab_Level1LayoutBaseCommentFragment.this, operationFailedDialog));
					return;
				}
				File image = new File(TempPhotoInfo.photoPath);
				// UploadImageTask reads the path from TempPhotoInfo.uploadPath rather than from a
				// parameter.
				TempPhotoInfo.uploadPath = TempPhotoInfo.photoPath;
				if (!TextUtils.isEmpty(TempPhotoInfo.uploadPath)) {
					new UploadImageTask(SQPhoto_Info_Tab_Level1LayoutBaseCommentFragment.this, hostActivity).execute();
				}
			}

			// A gallery result with no intent shows a toast and stops; otherwise the picked URI is
			// handled on a separate thread.
			if (requestCode == galleryRequestCode) {
				if (intent == null) {
					Toast.makeText(hostActivity, "data null", Toast.LENGTH_LONG).show();
					return;
				}
				TempPhotoInfo.uploadPath = null;
				Uri mediaUri = intent.getData();
				new GalleryUploadThread(SQPhoto_Info_Tab_Level1LayoutBaseCommentFragment.this, mediaUri).start();
			}
			super.onActivityResult(requestCode, resultCode, intent);
		} catch (Exception e) {
			e.printStackTrace();
			// Any exception while handling the result ends in the same "operation failed" dialog,
			// without the button text set above.
			AppsDialogView operationFailedDialog = new AppsDialogView(hostActivity, 1);
			operationFailedDialog.show();
			operationFailedDialog.setDialogMessage(R.string.operation_faile);
			operationFailedDialog
					.setDialogBtClickinterfaceListen(new OperationFailedListener(SQPhoto_Info_Tab_Level1LayoutBaseCommentFragment.this, operationFailedDialog));
		}
	}

	@Override
	public final void onCancelLoadingDialog() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}

	@Override
	public final void onClick(View v) {
		if (v == sendButton) {
			// The comment is sent only when AppUtils.LoginMember returns false.
			if (!AppUtils.LoginMember(hostActivity)) {
				// Disabled to block repeat submits; the reply, the failure callback or the
				// empty-comment check re-enables it.
				sendButton.setEnabled(false);
				String comment = commentEdit.getText().toString().trim();
				if (TextUtils.isEmpty(comment)) {
					String msg = getResources().getString(R.string.comment_can_not_be_empty);
					AppsDialogView emptyCommentDialog = new AppsDialogView(hostActivity, 1);
					emptyCommentDialog.show();
					emptyCommentDialog.setDialogMessage(msg);
					emptyCommentDialog
							.setDialogBtClickinterfaceListen(new OperationFailedListener(SQPhoto_Info_Tab_Level1LayoutBaseCommentFragment.this, emptyCommentDialog));
					sendButton.setEnabled(true);
				} else {
					if (!TextUtils.isEmpty(comment)) {
						// This holds the "unknow" string until a reverse geocode replaces it.
						String addTags = this.address;
						String addpic = uploadedPicUrl;

						// 用户信息
						Map<String, String> params = new HashMap<String, String>();
						params.put("photoInfoTabId", tabId);
						params.put("comment", comment);
						params.put("address", addTags);
                        // "pic" is sent only after an upload has succeeded.
                        if(!TextUtils.isEmpty(addpic)){
    						params.put("pic", addpic);
                        }
						// memberId and token come from stored config and are null when nothing is
						// stored.
						String memberId = (String) ConfigUtils.readConfig(hostActivity,
								"loginFile", "memberId", null, 5);
						params.put("memberId", memberId);
						String token = (String) ConfigUtils.readConfig(hostActivity,
								"tokenFile", "token", null, 5);
						params.put("token", token);
						if (submitDialog != null) {
							submitDialog.show(ResourceUtils.getString(hostActivity, R.string.sumbiting));
						}
						new HttpRequest(hostActivity).post(SQPhoto_Info_Tab_Level1LayoutBaseCommentFragment.this,
								addCommentUrl, params);
					}
				}
			}
		} else {
			// Any other registered view, which here means only the image button, opens the sheet
			// with albums as item 1 and camera as item 2, matching DialogItems1OnClick and
			// DialogItems2OnClick.
			ActionSheetDialog dialog = new ActionSheetDialog(hostActivity);
			dialog.setCancellable(true);
			dialog.show();
			dialog.setDialogItems1Message(hostActivity.getResources().getString(R.string.albums));
			dialog.setDialogItems2Message(hostActivity.getResources().getString(R.string.camera));
			dialog.setDialogItemsBtClickinterfaceListen(new PhotoSourceDialogListener(SQPhoto_Info_Tab_Level1LayoutBaseCommentFragment.this, dialog));
		}

	}

	
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		hostActivity = getActivity();
		// Gives the preferred screen title and the tab id used in the reload broadcast.
		listFragmentInfo = AppUtils.getO2ONewsListFragmentInfo(hostActivity);
		// Example: external storage root + "/" + the package name.
		photoDir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + hostActivity.getPackageName();
		comments = new ArrayList<CommentVO>();
		// The adapter shares the comments list, so changes to comments followed by a notify update
		// the rows.
		adapter = new CommentAdapter(comments,hostActivity);
		// A stored value of "0" means no known location and skips the reverse geocode below.
		userLatitude = (String) ConfigUtils.readConfig(hostActivity, "cache.data",
				"UserLocationLatitude", "0", 5);
		userLongitude = (String) ConfigUtils.readConfig(hostActivity, "cache.data",
				"UserLocationLongitude", "0", 5);
		resources = hostActivity.getResources();
		AppsMapApplication application = (AppsMapApplication) hostActivity.getApplicationContext();
		// The map manager is created once per application and reused by later fragments.
		if (application.mapManager == null) {
			application.mapManager = new BMapManager(hostActivity);
			application.mapManager.init("YOUR_BAIDU_MAP_KEY", new AppsMapApplication.MyGeneralListener());
		}
		address = resources.getString(R.string.unknow);
		geoSearch = new MKSearch();
		geoSearchListener = new MyMKSearchListener(SQPhoto_Info_Tab_Level1LayoutBaseCommentFragment.this);
		geoSearch.init(application.mapManager, geoSearchListener);
		if (!userLatitude.equals("0") && !userLongitude.equals("0")) {
			// GeoPoint takes microdegrees; for example, a latitude of "38.5" becomes 38500000. The
			// result arrives later through MyMKSearchListener.
			geoSearch.reverseGeocode(new GeoPoint((int) (1e6 * Float.valueOf(userLatitude)),
					(int) (1e6 * Float.valueOf(userLongitude))));
		}

	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_base_sqphoto_info_tab_comment, container, false);
		// The arguments must contain "title" and "id"; with no arguments this throws.
		title = (String) getArguments().get("title");
		adapter.title = title;
		tabId = (String) getArguments().get("id");
		AppsDataInfo dataInfo = AppsDataInfo.getInstance(hostActivity);
		serverUrl = dataInfo.getServer();
		loadingDialog = new LoadingDialog(hostActivity, R.style.LoadingDialog,this);
		submitDialog = new LoadingDialog(hostActivity, R.style.LoadingDialog,this);
		initView(view);
		  // The URLs are built here, before onResume runs its first loadPage.
		  commentListUrl = new StringBuffer().append(serverUrl)
			.append("/Apps123/tabs_getCommentList.action").toString();
		    addCommentUrl = new StringBuffer().append(serverUrl)
					.append("/Apps123/tabs_addCommentCheckShield.action").toString();
		return view;
	}

	@Override
	public final void onDestroyView() {
		// Hides the keyboard while commentEdit still has a window token.
		ResourceUtils.hideKeyboard(hostActivity, commentEdit.getWindowToken());
		appsFragmentsetShareBtINVISIBLE();
		super.onDestroyView();
	}

	@Override
	public final void onLoadMore() {
		// Does nothing once the last page is loaded. Otherwise it advances the page here, and
		// loadPage stores the same value.
		if (!isLastPage) {
			currentPage++;
			loadPage(currentPage);
		}
	}

	@Override
	public final void onRefresh() {
		loadPage(1);
	}

	@Override
	public final void onResume() {
		super.onResume();
		if(!TextUtils.isEmpty(listFragmentInfo.getTitle())){
			setTitle(listFragmentInfo.getTitle());
		}else{
			setTitle(title);
		}
		// Returning to the screen reuses the loaded data; only a screen with no reply yet loads
		// page 1.
		if (commentInfors != null) {
			listView.setIsLastPage(isLastPage);
			refreshView(true);
		} else {
			loadPage(1);
		}
	}

	/**
	 * 反向地理编码结果：成功时作为评论的地址
	 */
	static final class MyMKSearchListener implements MKSearchListener {
		final SQPhoto_Info_Tab_Level1LayoutBaseCommentFragment fragment;

		MyMKSearchListener(SQPhoto_Info_Tab_Level1LayoutBaseCommentFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onGetAddrResult(MKAddrInfo result, int error) {
			// Only a successful, non-empty result replaces the address; otherwise the "unknow"
			// default is kept for posting.
			if (error == 0 && result != null && result.strAddr != null && result.strAddr.length() > 0) {
				fragment.address = result.strAddr;
			}
		}
	}

}
