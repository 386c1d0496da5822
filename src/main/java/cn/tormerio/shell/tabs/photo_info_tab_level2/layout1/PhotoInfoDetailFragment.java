/*
 * Shows one photo-info article, fetched by the "id" argument from the server's photo-info action
 * and drawn as title, HTML body in a WebView, and date. onCreateView reads the cache setting,
 * builds requestUrl and posts the request behind a loading dialog. The response arrives in
 * httpRequestDidFinish or httpRequestDidFail, which close the dialog and either parse the JSON
 * into info or fall back to DealCacheView. requestUrl and contentId together form the database
 * cache key for both saving and reading, so both must be set before any callback runs. The share
 * button builds a send intent from info, so it acts only after a record has loaded.
 */
package cn.tormerio.shell.tabs.photo_info_tab_level2.layout1;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.tormerio.base.NavigationFragment;
import cn.tormerio.base.AppsShareButtonListener;
import cn.tormerio.base.database.DatabaseManager;
import cn.tormerio.base.utilities.ConfigUtils;
import cn.tormerio.base.utilities.AppUtils;
import cn.tormerio.base.utilities.HttpRequest;
import cn.tormerio.base.utilities.HttpRequestListener;
import cn.tormerio.base.utilities.LocalImageLoader;
import cn.tormerio.base.utilities.ResourceUtils;
import cn.tormerio.base.AppsChildFragment;
import cn.tormerio.base.views.AppsEmptyView;
import cn.tormerio.base.views.LoadingDialog;
import cn.tormerio.base.views.LoadingCancelListener;
import cn.tormerio.base.vo.AppsDataInfo;
import cn.tormerio.base.vo.AppsProjectInfo;
import cn.tormerio.base.vo.nh.PageInfors;
import cn.tormerio.shell.ningxiameishibaoO2O.R;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * @ClassName: PhotoInfoDetailFragment
 * @Description: 图文信息的详细页面
 */
@SuppressLint("ValidFragment")
public class PhotoInfoDetailFragment extends AppsChildFragment
								   implements AppsShareButtonListener,
											  HttpRequestListener,
											  LoadingCancelListener {
	
	private Context context;
	private ScrollView scrollView;
	private TextView dateView,titleView;
	private WebView  descriptionView;
	/**
	 * Null until a response or a cache read supplies a record; refreshView and the share button
	 * both read it.
	 */
	protected PageInfors info;
	private AppsEmptyView emptyView;
	/** 服务地址 **/
	private String serverAddress;
	/** 加载对话框 **/
	protected LoadingDialog loadingDialog;
	/**请求url*/
	private String requestUrl;
	/** 向服务器发起请求的句柄 **/
	HttpRequest httpRequest;
	/** 前个页面传过来的id **/
	String contentId;
	/** 判断是否缓存 **/
	protected Boolean cacheEnabled=false;
	
	public PhotoInfoDetailFragment(){
		
	}
	
	/**
	 * Needs the navigation fragment and container id. The no-argument constructor is kept
	 * because Android recreates fragments through it.
	 */
	public PhotoInfoDetailFragment(NavigationFragment navigationFragment,  int containerId) {
		super(navigationFragment, containerId);
	}
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_tabs_photo_info_tab_level2_layout1_detail, container, false);
		this.context=getActivity();
		// Falls back to false when no OpenCache value is stored; the cast expects a Boolean back.
		cacheEnabled=(Boolean) ConfigUtils.readConfig(context,"cache.data","OpenCache",false,2);
		appsFragmentsetShareBtVisiable();
		appsFragmentsetShareBtClicktListener(this);
		// Throws if there are no arguments or if "id" does not hold a String, before any request
		// is sent.
		contentId = (String) getArguments().get("id");
		serverAddress =  AppsDataInfo.getInstance(getActivity()).getServer();
		loadingDialog = new LoadingDialog(context, R.style.LoadingDialog, this);
		initView(view);
		httpRequest=new HttpRequest(getActivity());
		Map<String,String> paramsMap = new HashMap<String, String>();
		paramsMap.put("tabContentId", contentId);
		paramsMap.put("jsoncallback", "apps123callback");
		// Stored in a field because the callbacks later use it as part of the cache key.
		requestUrl = new StringBuffer().append(serverAddress).append("/Apps123/tabs_getPhotoInfoTab.action").toString();
		if (loadingDialog!=null) {
			loadingDialog.show(ResourceUtils.getString(context, R.string.str_loading));
		}
		// This fragment is the listener, so the result comes back through httpRequestDidFinish or
		// httpRequestDidFail.
		httpRequest.post(this, requestUrl, paramsMap);
		return view;
	}
	
	/**
	 * Has to run before any response callback, since refreshView and DealCacheView use these
	 * views.
	 */
	public final void initView(View view){
		
		dateView = (TextView) view.findViewById(R.id.level2_layout1_textview_data);
		scrollView = (ScrollView) view.findViewById(R.id.level2_layout1_detail_scrollview);
		emptyView = (AppsEmptyView) view.findViewById(R.id.level2_layout1_detail_empty);
		titleView = (TextView) view.findViewById(R.id.level2_layout1_textview_title);
		descriptionView = (WebView) view.findViewById(R.id.level2_layout1_myshow_description);
	}

	public final void refreshView(){
		titleView.setText(info.getTitle());
		// The detail description is HTML, so it is loaded into the WebView as UTF-8 text/html
		// instead of being set as plain text.
		descriptionView.loadDataWithBaseURL("", info.getDetailDescription(), "text/html", "UTF-8", "");
		dateView.setText(info.getDate());
	}

	/** 
	 * 判断是否有缓存，如果有就取缓存
	 * @param isEmpty 网络请求是否为空
	 */
	public final void DealCacheView(boolean isEmpty){
		if (cacheEnabled) {
			PageInfors cachedInfo = ReadCacheDate();
			if (cachedInfo != null) {
				info = cachedInfo;
				if(info != null){
					if (!TextUtils.isEmpty(info.getSharePic())) {
						// The picture is requested only when the cached record names one.
						imageLoader.loadBitmap(context, info.getSharePic(), null, new CacheImageCallback(this), true);
					}
					refreshView();
				}
			} else {
				// No cached record: isEmpty picks the empty-content message when true and the
				// no-network message when false.
				emptyView.setVisibility(View.VISIBLE);
				scrollView.setVisibility(View.GONE);
				if (isEmpty) {
					emptyView.setEmptyContentShow();
				} else {
					emptyView.setNotNetShow();
				}
			}
		}else{
			// With caching off, the outcome matches the no-cache branch above.
			emptyView.setVisibility(View.VISIBLE);
			scrollView.setVisibility(View.GONE);
			if (isEmpty) {
				emptyView.setEmptyContentShow();
			} else {
				emptyView.setNotNetShow();
			}
		}
	}

	
	/** 
	 * 从数据库读取缓存
	 * @return
	 */
	public final PageInfors ReadCacheDate() {
		PageInfors cachedInfo=null;
		// Returns null when caching is off or when nothing is stored for this requestUrl and
		// contentId.
		if(cacheEnabled){
			//读缓存
			cachedInfo = DatabaseManager.defaultManager().ReadPhotoInfoDetailfromDetailCache(
					context, requestUrl, contentId);
		}
		return cachedInfo;
	}

	@Override
	public final void httpRequestDidFail(HttpRequest httprequest, String resultString) {
		onCancelLoadingDialog();
		// false makes the fallback show the no-network message when nothing is cached.
		DealCacheView(false);
	}
	  
	
	@Override
	public final void httpRequestDidFinish(HttpRequest httpRequest,
			String url, String result) {
		onCancelLoadingDialog();
		// An empty body counts as empty content, not a failure, so the fallback shows the
		// empty-content message.
		if(TextUtils.isEmpty(result)){
			DealCacheView(true);
			return;
		}
		try {
			try {
				// A null result skips parsing, and info keeps whatever value it already had.
				JSONObject resultObj = AppUtils.subStringToJSONObject(result);
					if (resultObj != null  ) {
						if (cacheEnabled) {
							// The raw response string is stored under requestUrl and contentId,
							// the same key ReadCacheDate uses.
							DatabaseManager.defaultManager().saveAndClear(context,
									requestUrl, contentId, result, 1);
						}
	
						info =PageInfors.createFromJSON(resultObj);
				}
			} catch (JSONException e) {
				// Parse errors are only logged, and control falls through to the null check on
				// info below.
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// A response that yields no record does not consult the cache; it goes straight to the
		// empty-content view.
		if(info != null){
			if (!TextUtils.isEmpty(info.getSharePic())) {
				imageLoader.loadBitmap(context, info.getSharePic(), null, new FinishImageCallback(this), true);
			}
			refreshView();
		}else{
			scrollView.setVisibility(View.GONE);
			emptyView.setVisibility(View.VISIBLE);
			emptyView.setEmptyContentShow();
		}
	}
	
	@Override
	public final void onCancelLoadingDialog(){
		if(loadingDialog != null){
			loadingDialog.dismiss();
		}
	}

	@Override
	public final void appsShareBtClickt(Button button) {
		// The button does nothing until a record has loaded.
		if (info!=null) {
			final Intent sendIntent = new Intent(Intent.ACTION_SEND);
			sendIntent.setType("image/*");
			sendIntent.putExtra(Intent.EXTRA_SUBJECT, info.getTitle());
			sendIntent.putExtra(Intent.EXTRA_TITLE, info.getSharePic());
			String imgPath = null;
			File file = null;
			if (!TextUtils.isEmpty(info.getSharePic())) {
				imgPath = LocalImageLoader.getInstance().getStoragePath(context,context.getPackageName()+"/cachedImages");
				// The local file name is the last segment of the picture URL, so one ending in
				// /a/b.jpg gives b.jpg inside imgPath; the file is attached as a stream only if it
				// exists on disk.
				file = new File(imgPath+"/"+info.getSharePic().substring(info.getSharePic().lastIndexOf("/")+1));
				Log.i("gg", "appsShareBtClickt---file.exists() "+file.exists());
				if (file.exists()) {
					sendIntent.putExtra(Intent.EXTRA_STREAM,Uri.fromFile(file));
				}
			}
			String str = info.getBriefDescription();
			String title = info.getTitle();
			// With an empty description the text is sent as is, without the title or the suffix.
			if(!(TextUtils.isEmpty(str))){
				str = ResourceUtils.filterHtmlTag(str);
				str=ResourceUtils.filterHtmlEncoding(str);
				String suffix = context.getResources().getString(R.string.share_content);
				// As a regex, "(XXX)" matches the bare XXX, so any parentheses around it in the
				// string remain.
				suffix = suffix.replaceAll("(XXX)", '"'+AppsProjectInfo.getInstance(getActivity()).getAppName()+'"');

				int allowTextLen = 140;
				// 如果串中带图片，则最多110字
				if(file!=null && file.exists()){
					allowTextLen = 110;
				}
				// The budget is 140 characters, or 110 with an image attached, minus the word
				// count of title and suffix; for example, with an image and title plus suffix
				// counting 30, the budget is 80.
				allowTextLen = allowTextLen - ResourceUtils.getWordCount(title+" "+suffix);
				if(str.length() > allowTextLen){
					// Six characters are kept back for the "......" marker: a 100-character
					// description against a budget of 80 is cut to 74 characters. Math.max stops a
					// negative substring end when title and suffix already use up the budget.
					allowTextLen = allowTextLen - 6;
					str = str.substring(0, Math.max(allowTextLen, 0)) + "......";
					str = title+" " + str + suffix;
				}else{
					str = title+" " + str + suffix;
				}
			}
			sendIntent.putExtra("sms_body", str);
			sendIntent.putExtra(Intent.EXTRA_TEXT, str);
			sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(Intent.createChooser(sendIntent, info.getTitle() + info.getSharePic()));
		}
	}
	
	@Override
	public final void onDestroyView() {
		// Hides the share button that onCreateView made visible, so it does not stay visible after
		// this page closes.
		appsFragmentsetShareBtINVISIBLE();
		super.onDestroyView();
	}

}
