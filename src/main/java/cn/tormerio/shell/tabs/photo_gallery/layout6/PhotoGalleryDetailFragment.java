/*
 * Shows the photos of one gallery entry as swipeable pages with a counter, title and short
 * description. onCreateView reads the ids and the cache setting, and initView then either redraws
 * data already held or has initData post a request. The reply comes back through
 * httpRequestDidFinish or httpRequestDidFail, which parse it into detailInfo, optionally save or
 * read a database copy, and call showView or show the empty view. Tapping a page opens
 * PhotoZoomFragment for that picture, and the share button sends the title, shortened text and the
 * cached picture file of currentPage.
 */
package cn.tormerio.shell.tabs.photo_gallery.layout6;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import cn.tormerio.base.NavigationFragment;
import cn.tormerio.base.AppsShareButtonListener;
import cn.tormerio.base.AppsMatchImageViewPagerAdapter;
import cn.tormerio.base.AppsMatchClickListener;
import cn.tormerio.base.database.DatabaseManager;
import cn.tormerio.base.utilities.ConfigUtils;
import cn.tormerio.base.utilities.AppUtils;
import cn.tormerio.base.utilities.LocalImageLoader;
import cn.tormerio.base.utilities.HttpRequest;
import cn.tormerio.base.utilities.HttpRequestListener;
import cn.tormerio.base.utilities.ResourceUtils;
import cn.tormerio.base.views.AppsEmptyView;
import cn.tormerio.base.views.AppsImageView;
import cn.tormerio.base.views.AppsMatchImageView;
import cn.tormerio.base.views.LoadingDialog;
import cn.tormerio.base.views.LoadingCancelListener;
import cn.tormerio.base.vo.AppsDataInfo;
import cn.tormerio.base.vo.AppsProjectInfo;
import cn.tormerio.base.vo.nh.PhotoDetailShowInfor;
import cn.tormerio.base.vo.nh.PhotoGalleryDetailVO;
import cn.tormerio.shell.ningxiameishibaoO2O.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public final class PhotoGalleryDetailFragment extends NavigationFragment implements ViewPager.OnPageChangeListener, AppsShareButtonListener, AppsMatchClickListener, HttpRequestListener, LoadingCancelListener {
	
	/**
	 * 图片缓存
	 **/
	HashMap<String, Object> imageCache  = new HashMap<String, Object>();
	/**
	 * 网络 请求
	 **/
	private HttpRequest httpRequest;
	/**
	 * 自定义标签 id
	 **/
	private String customizeTabId;
	/**
	 * 类别
	 **/
	private String tabContentId;
	/**
	 * 计数页标
	 **/
	private int currentPage = 0;
	/**
	 * 图片视图列表
	 **/
	private ArrayList<AppsMatchImageView> imageViews;
	/**
	 * 界面显示总的容器
	 **/
	ViewPager viewPager;
	/**
	 * 查看大图
	 **/
	private PhotoZoomFragment photoZoomFragment;
	/**
	 * 总的适配器
	 **/
	private AppsMatchImageViewPagerAdapter pagerAdapter;
	/**
	 * 详细信息
	 **/
	PhotoDetailShowInfor detailInfo;
	/**
	 * 页面图片的标识
	 **/
	private Button pageNumButton; 
	/** 
	 * 标题
	 **/
	private TextView titleView;
	/** 
	 * 简短说明
	 **/
	private TextView briefDescriptionView;
	/**
	 * 上下文
	 **/
	private Context context;
	/**
	 * 加载进程条
	 **/
	private LoadingDialog loadingDialog;
	/**
	 * 加载请求地址
	 **/
	private String requestUrl;
	/**
	 * 资源文件
	 **/
	private Resources resources;
	/**
	 * 自动翻页的消息编号
	 **/
	private final int slideMessageWhat = 1;
	/**
	 * 自动翻页的handler
	 **/
	final Handler slideHandler = new PhotoSlideHandler(this);
	/**
	 * 服务器地址
	 **/
	private String serverAddress;
	/**
	 * 空的view
	 **/
	private AppsEmptyView emptyView;
	/**
	 * 是否缓存的
	 **/
	protected Boolean useCache = false;
	/**
	 * 数据处理
	 **/
	public final void DealCacheView(boolean isNetError){

		// With caching on, detailInfo is always replaced by the database copy, even if a reply was
		// already parsed; with caching off the field is left as it is.
		if (useCache == true){
			
			detailInfo = ReadCacheDate();
			
		}
		
		if (detailInfo != null && detailInfo.getPhotoGalleryDetailVOList().size()>0) {
			
			showView();
			
		}else {
			
			emptyView.setVisibility(View.VISIBLE);
			
			// true shows the empty-content state and false the no-network state;
			// httpRequestDidFinish passes true for an empty reply and httpRequestDidFail passes
			// false.
			if (isNetError) {
				
				emptyView.setEmptyContentShow();
				
			}else {
				
				emptyView.setNotNetShow();
			}
			
		}
	}

	/**
	 * 读取二级页面缓存数据
	 */
	public final PhotoDetailShowInfor ReadCacheDate() {
		
		PhotoDetailShowInfor detailInfo = null;
		
		if (useCache == true) {
			
			// 读取二级页面缓存数据
			detailInfo = DatabaseManager.defaultManager().ReadPhotoDetailShowInforCacheHasCategorycode(context, requestUrl, customizeTabId, tabContentId);

		}
		
		return detailInfo;
	}
	/**
	 * shareBt click
	 **/
	@Override
	public final void appsShareBtClickt(Button appsShareBt) {

		if(detailInfo!=null){

			Intent intent=new Intent(android.content.Intent.ACTION_SEND);

			intent.setType("image/*");
			intent.putExtra(Intent.EXTRA_SUBJECT, detailInfo.getTitle());
			intent.putExtra(Intent.EXTRA_TITLE, detailInfo.getTitle());// 选择短信息后短信息上的显示
			
			File picFile = null;
			String url = null;
			
			// currentPage is the page last reported by onPageSelected; the bounds check keeps an
			// index from a larger list from being used.
			if (detailInfo.getPhotoGalleryDetailVOList()!=null && detailInfo.getPhotoGalleryDetailVOList().size() > 0 && currentPage < detailInfo.getPhotoGalleryDetailVOList().size()) {
				url = detailInfo.getPhotoGalleryDetailVOList().get(currentPage).getPictureURL();
			}

			if (!TextUtils.isEmpty(url)) {

				// The picture is attached only if a file named by the URL's last path segment
				// already exists in the image cache directory.
				String storageDir = LocalImageLoader.getInstance().getStoragePath(context, context.getPackageName() + "/" + "cachedImages");
				picFile = new File(storageDir + "/" + url.substring(url.lastIndexOf("/") + 1));
				if (picFile.exists()) {
					intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(picFile));// 添加图片
				}
			} 
			String brief = detailInfo.getBriefDescription();
			
			if (!TextUtils.isEmpty(brief)) {
				
				brief = ResourceUtils.filterHtmlEncoding(ResourceUtils.filterHtmlTag(brief));
				String title = detailInfo.getTitle();
				String extra = context.getResources().getString(R.string.photo_gallery_title_extra_before) + AppsProjectInfo.getInstance(getActivity()).getAppName() + context.getResources().getString(R.string.photo_gallery_title_extra_end);
				// Text budget. Example: with the picture attached and title plus extra counting
				// 30, the budget is 110 - 30 = 80, and a longer brief is passed to splitString
				// with 2 * 80 - 16 = 144.
				int maxCharCount = 140;
				if (picFile != null && picFile.exists()) {
					maxCharCount = 110;
				}
				maxCharCount = maxCharCount - ResourceUtils.getWordCount(title + extra);
				if (ResourceUtils.getWordCount(brief) > maxCharCount) {
					brief = ResourceUtils.splitString(brief, 2 * maxCharCount - 16);
				}
				// The shared text is the title, the brief, an ellipsis and the app-name line; with
				// an empty brief it stays empty.
				brief = title + " " + brief + "......" + extra;
			}
			
			intent.putExtra("sms_body", brief);
			intent.putExtra(Intent.EXTRA_TEXT, brief);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(Intent.createChooser(intent, detailInfo.getTitle()));
		}
	}
	/**
	 * photo MatchImage点击事件
	 **/
	@Override
	public final void didMatchClick(View view, int position) {
		// position indexes detailInfo's list directly, because showView adds exactly one page per
		// list entry in the same order.
		PhotoGalleryDetailVO photVo = detailInfo.getPhotoGalleryDetailVOList().get(position);
		if (photVo != null) {
			photoZoomFragment = new PhotoZoomFragment(this,0);
			Bundle bundle = new Bundle();
			bundle.putString("url", photVo.getPictureURL());
			bundle.putString("showTitle",detailInfo.getTitle());
			photoZoomFragment.setArguments(bundle);
			pushNext(photoZoomFragment, true);
		}
	}

	/**
	 * 网络请求失败
	 **/
	@Override
	public final void httpRequestDidFail(HttpRequest httpRequest, String result) {
		
		onCancelLoadingDialog();
		
		// With caching on, the stored copy is shown if there is one; otherwise the no-network
		// state is shown.
		if (useCache == true){
			
			DealCacheView(false);
			
		}else{
			
			emptyView.setVisibility(View.VISIBLE);
			emptyView.setNotNetShow();

		}
		
	}
	/**
	 * 网络请求结束
	 **/
	@Override
	public final void httpRequestDidFinish(HttpRequest httpRequest, String conditionUrl, String result) {
		onCancelLoadingDialog();
		// isEmpty also covers null, so the branch below only sees non-empty text.
		if (TextUtils.isEmpty(result)) {
			DealCacheView(true);
		} 
		else if (result != null) {

			try {

				JSONObject jsonObject = AppUtils.subStringToJSONObject(result);

				if (jsonObject != null) {
					
					if (useCache == true){

						// 加入二级页面缓存接口
						DatabaseManager.defaultManager().saveAndClearBycategoryId(context, requestUrl, this.fragmentInfo.getCustomizeTabId(), result,1,tabContentId);	

					}
					detailInfo = PhotoDetailShowInfor.createFromJSON(jsonObject);

				}
			} catch (Exception ex) {
				ex.printStackTrace();

			}

			// If parsing threw, detailInfo keeps its earlier value, which may be null.
			if (detailInfo != null && detailInfo.getPhotoGalleryDetailVOList().size() > 0) {

				showView();

			}else{
				emptyView.setVisibility(View.VISIBLE);
				emptyView.setEmptyContentShow();
			}
		}
	}
	/**
	 * 数据初始化
	 **/
	public final void initData(){
		if (httpRequest == null) {
			httpRequest = new HttpRequest(getActivity());
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("customizeTabId", customizeTabId);
		params.put("tabContentId", tabContentId);
		params.put("jsoncallback", "apps123callback");
		StringBuffer url = new StringBuffer();
		// The address is the configured server plus "/Apps123/tabs_getPhotoGallery.action";
		// requestUrl also serves as the database cache key.
		url.append(serverAddress).append("/Apps123").append("/tabs_getPhotoGallery.action");
		requestUrl = url.toString();
		if (loadingDialog != null) {
			loadingDialog.show( ResourceUtils.getString(context, R.string.str_loading));
		}	
		// The reply arrives in httpRequestDidFinish or httpRequestDidFail, which dismiss the
		// loading dialog.
		httpRequest.post(this, requestUrl, params);
	}
	/**
	 * fragment init view
	 **/
	public final void initView(View view){

		imageViews = new ArrayList<AppsMatchImageView>();

		pagerAdapter = new AppsMatchImageViewPagerAdapter(context, imageViews);

		pagerAdapter.setAppsMatchShowViewPageAdapterListener(this);

		emptyView = (AppsEmptyView)view.findViewById(R.id.show_photo_gallery_layout6_detail_emtyView);

		resources = context.getResources();

		loadingDialog = new  LoadingDialog(context,R.style.LoadingDialog,this);

		serverAddress = AppsDataInfo.getInstance(context).getServer();

		viewPager = (ViewPager)view.findViewById(R.id.show_photo_gallery_layout6_detail_image_viewPager);

		viewPager.setAdapter(pagerAdapter);

		viewPager.setOnPageChangeListener(this);
		
		titleView = (TextView)view.findViewById(R.id.photo_gallery_layout6_title);
		
		briefDescriptionView = (TextView)view.findViewById(R.id.photo_gallery_layout6_briefDescription);

		pageNumButton = (Button)view.findViewById(R.id.photo_gallery_layout6_num);

		// When detailInfo is already held from an earlier load, the pages are rebuilt without a
		// new request.
		if (detailInfo != null && detailInfo.getPhotoGalleryDetailVOList().size() > 0) {
			
			showView();
			
		}else {
			
			initData();
		}
	}
	/**
	 * attach
	 **/
	@Override
	public final void onAttach(Activity activity) {
		super.onAttach(activity);
	}
	/**
	 * 进度条 cancel
	 **/
	@Override
	public final void onCancelLoadingDialog() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}
	/**
	 * create view
	 **/
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_tabs_photo_gallery_layout6_detail,container, false);
		context = getActivity();

		// The cache flag and both ids are read before initView, because initView may call
		// initData, which sends these ids and uses the flag when the reply comes back.
		useCache = (Boolean) ConfigUtils.readConfig(context, "cache.data", "OpenCache", false, 2);
		
		tabContentId = (String)getArguments().get("tabContentId");
		
		appsFragmentsetShareBtVisiable();
		
		appsFragmentsetShareBtClicktListener(this);
		
		customizeTabId = (String)getArguments().get("customizeTabId");
		
		initView(view);
		
		return view;
	}
	/**
	 * destory
	 **/
	@Override
	public final void onDestroy() {
		super.onDestroy();
		// Pending auto-slide messages are removed, so the handler stops paging this fragment once
		// it is destroyed.
		slideHandler.removeMessages(slideMessageWhat);
	}
	
	/**
	 * 销毁view
	 **/
	@Override
	public final void onDestroyView() {
		appsFragmentsetShareBtINVISIBLE();
		super.onDestroyView();
	}
	/**
	 * ViewPager 滚动状态改变
	 **/
	@Override
	public final void onPageScrollStateChanged(int arg0) {

	}
	/**
	 * ViewPager 滚动事件
	 **/
	@Override
	public final void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}
	/**
	 * 切换图片 显示页码、标题和说明
	 **/
	@Override
	public final void onPageSelected(int index) {

		Log.i("gg", "onPageSelected--====");
		
		// currentPage decides which picture appappsShareBtClickt attaches.
		this.currentPage = index ;

		// The counter is one-based: index 0 of 5 shows "1/5".
		pageNumButton.setText(String.format("%d/%d", index + 1, detailInfo.getPhotoGalleryDetailVOList().size()));
		
		Log.i("gg", "textView_num----------" + detailInfo.getPhotoGalleryDetailVOList().size());

		titleView.setText(detailInfo.getTitle());
		
		briefDescriptionView.setText(detailInfo.getBriefDescription());
		
	}
	/**
	 * 挂起
	 **/
	@Override
	public final void onPause() {
		super.onPause();
	}
	/**
	 * 显示
	 **/
	@Override
	public final void onResume() {
		super.onResume();
		setTitle("");
		if (detailInfo != null) {
			
			detailInfo.getPhotoGalleryDetailVOList().size();
		}
	}
	/**
	 * InstanceState
	 **/
	@Override
	public final void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
	/**
	 * stop
	 **/
	@Override
	public final void onStop() {

		super.onStop();
	}
	/**
	 * 显示相册详细
	 **/
	public final void showView(){
		if (detailInfo != null && detailInfo.getPhotoGalleryDetailVOList().size()>0) {

			try {
				for (int i = 0; i < detailInfo.getPhotoGalleryDetailVOList().size(); i++) {

					AppsMatchImageView photoGalleryImageView = new AppsMatchImageView(context);

					AppsImageView imageView =(AppsImageView)photoGalleryImageView.findViewById(R.id.apps_match_image_view);

					// A page is added even without a picture URL, so page indices keep matching
					// list indices.
					if (detailInfo.getPhotoGalleryDetailVOList().get(i) != null && !TextUtils.isEmpty(detailInfo.getPhotoGalleryDetailVOList().get(i).getPictureURL())) {

						imageView.startReSizeLoadImage(detailInfo.getPhotoGalleryDetailVOList().get(i).getPictureURL(),0,true,imageCache);

					}
					imageViews.add(photoGalleryImageView);
				}
				if (this.imageViews.size() > 0) {
					
					pagerAdapter.setCount(this.imageViews);

					pageNumButton.setText(String.format("%d/%d", 1,detailInfo.getPhotoGalleryDetailVOList().size()));					
					
					Log.i("gg", "textView_num========" + detailInfo.getPhotoGalleryDetailVOList().size());
					
					// currentPage is reapplied, so a rebuilt pager returns to the last selected
					// page.
					this.viewPager.setCurrentItem(currentPage);

					titleView.setText(detailInfo.getTitle());
					
					briefDescriptionView.setText(detailInfo.getBriefDescription());
				}

			} catch (Exception ex) {
				ex.printStackTrace();
			}
			
		}
	}
}
