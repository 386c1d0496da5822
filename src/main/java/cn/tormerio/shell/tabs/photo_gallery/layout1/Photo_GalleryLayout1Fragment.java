/*
 * Photo gallery page that loads a picture list from the server and shows it in a ViewPager with a
 * title, a description and an "n / total" counter; a tap opens a zoom screen, and a button shares
 * the current picture. onResume either rebuilds the pages from the photoInfos it already holds or
 * calls indata to post the request. The HTTP callbacks parse the JSON into photoInfos, build one
 * AppsImageView per entry and hand the list to the adapter. With the cache setting on, each
 * parsable response is stored under mUrl and the tab id, and DealCacheView shows that copy after a
 * failure or an empty reply.
 */
package cn.tormerio.shell.tabs.photo_gallery.layout1;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.tormerio.base.NavigationFragment;
import cn.tormerio.base.ImagePagerAdapter;
import cn.tormerio.base.ImageClickCallback;
import cn.tormerio.base.database.DatabaseManager;
import cn.tormerio.base.utilities.ConfigUtils;
import cn.tormerio.base.utilities.AppUtils;
import cn.tormerio.base.utilities.ResourceUtils;
import cn.tormerio.base.utilities.HttpRequest;
import cn.tormerio.base.utilities.HttpRequestListener;
import cn.tormerio.base.utilities.LocalImageLoader;
import cn.tormerio.base.views.AppsEmptyView;
import cn.tormerio.base.views.AppsImageView;
import cn.tormerio.base.views.LoadingDialog;
import cn.tormerio.base.views.LoadingCancelListener;
import cn.tormerio.base.vo.AppsDataInfo;
import cn.tormerio.base.vo.AppsProjectInfo;
import cn.tormerio.base.vo.nh.AppsPhotoInfors;
import cn.tormerio.shell.ningxiameishibaoO2O.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;

public class Photo_GalleryLayout1Fragment extends NavigationFragment implements
		ViewPager.OnPageChangeListener, View.OnClickListener, ImageClickCallback,
		HttpRequestListener, LoadingCancelListener {
	private HttpRequest request;
	private HashMap<String, Object> lmap = new HashMap<String, Object>();
	private View rootView;// 缓存Fragment view

	private Context mContext;

	private LinearLayout mContentLinearLayout;

	private TextView mDescriptionView;// 图片新闻描述
	private TextView textViewTitle;
	private TextView indexTextView;// 当前第几张图片位置
	private Button shareButton;
	private View topLayout;

	private AppsEmptyView mAppsEmptyView;

	private ViewPager viewPager;

	private ImagePagerAdapter mAppsPageAdapter;
	private ArrayList<AppsPhotoInfors> photoInfos;
	private ArrayList<AppsImageView> AppsImageViewList;
	private LoadingDialog loginDialog;
	/**
	 * Index of the page last selected or tapped; RefreshView returns to it and sharing reads it.
	 */
	private int SelectPostion = 0;
	private String ServerUrL;// 默认地址
	/**
	 * Read from config in onCreate, default false; it controls both reading and writing of the
	 * database cache.
	 */
	protected Boolean mOpenCache = false;// 是否开启缓存
	/**
	 * Full request URL built in indata; it also serves as the cache key for reads and writes.
	 */
	private String mUrl;

	/**
	 * ViewNull picks the empty-state message: true when the server replied with nothing (empty
	 * content), false when the request failed (no network). photoInfos is replaced by the cached
	 * list, or left empty when the cache is off or holds nothing.
	 */
	public void DealCacheView(boolean ViewNull) {

		photoInfos.clear();
		if (mOpenCache) {
			ArrayList<AppsPhotoInfors> apps = ReadCacheDate();
			if (apps != null && apps.size() > 0) {
				photoInfos.addAll(apps);
			}
		}
		// 添加到adapter中
		for (int i = 0; i < photoInfos.size(); i++) {
			AppsImageView mImageView = new AppsImageView(mContext);
			if (photoInfos.get(i).getmPhotoGalleryDetailVO() != null
					&& !TextUtils.isEmpty(photoInfos.get(i)
							.getmPhotoGalleryDetailVO().getPictureURL())) {
				mImageView.startLoadImage(photoInfos.get(i)
						.getmPhotoGalleryDetailVO().getPictureURL());
			}

			AppsImageViewList.add(mImageView);
		}
		// 如果图片大于0则显示内容
		if (AppsImageViewList.size() > 0) {
			mAppsPageAdapter.setCount(AppsImageViewList);
			initShowContent(0);
		} else {
			mContentLinearLayout.setVisibility(View.GONE);
			mAppsEmptyView.setVisibility(View.VISIBLE);
			if (ViewNull) {
				mAppsEmptyView.setEmptyContentShow();
			} else {
				mAppsEmptyView.setNotNetShow();
			}

		}

	}

	/**
	 * Returns null when caching is off; DealCacheView checks for null and size before use.
	 */
	public ArrayList<AppsPhotoInfors> ReadCacheDate() {

		ArrayList<AppsPhotoInfors> backList = null;
		if (mOpenCache) {
			backList = DatabaseManager.defaultManager().ReadPhotoGalleryCache(
					mContext, mUrl,
					this.fragmentInfo.getCustomizeTabId());

		}
		return backList;
	}

	public void RefreshView() {
		// Empties the list and notifies the adapter before building new views, then moves the
		// pager back to SelectPostion.
		AppsImageViewList.clear();
		mAppsPageAdapter.notifyDataSetChanged();
		for (int i = 0; i < photoInfos.size(); i++) {
			AppsImageView mImageView = new AppsImageView(mContext);
			if (photoInfos.get(i).getmPhotoGalleryDetailVO() != null
					&& !TextUtils.isEmpty(photoInfos.get(i)
							.getmPhotoGalleryDetailVO().getPictureURL())) {
				mImageView.startLoadImage(photoInfos.get(i)
						.getmPhotoGalleryDetailVO().getPictureURL());
			}
			AppsImageViewList.add(mImageView);
		}
		// 如果图片大于0则显示内容
		if (AppsImageViewList.size() > 0) {
			mAppsPageAdapter.setCount(AppsImageViewList);
			initShowContent(SelectPostion);
			viewPager.setCurrentItem(SelectPostion);
		}
	}

	@Override
	public void didClick(View v, int position) {

		// The Bundle is filled after setArguments; the fragment keeps this same Bundle object, so
		// the later puts are still there when PhotoZoomFragment reads them.
		SelectPostion = position;
		PhotoZoomFragment zoomFragment = new PhotoZoomFragment(this, 0);
		Bundle bundle = new Bundle();
		zoomFragment.setArguments(bundle);
		if (photoInfos.get(position).getmPhotoGalleryDetailVO() != null) {
			bundle.putString("url", photoInfos.get(position)
					.getmPhotoGalleryDetailVO().getPictureURL());
		}
		bundle.putString("showTitle", this.fragmentInfo.getTitle());
		pushNext(zoomFragment, true);
	}

	@Override
	public void httpRequestDidFail(HttpRequest request, String errorMessage) {
		// The dialog is dismissed in both branches; without the cache, the content area is hidden
		// and the no-network message is shown.
		onCancelLoadingDialog();
		if (mOpenCache) {
			DealCacheView(false);
		} else {
			mAppsEmptyView.setVisibility(View.VISIBLE);
			mContentLinearLayout.setVisibility(View.GONE);
			mAppsEmptyView.setNotNetShow();
		}
	}

	@Override
	public void httpRequestDidFinish(HttpRequest request, String url,
			String jsonResults) {
		onCancelLoadingDialog();
		// An empty reply with the cache off changes no view; with the cache on, the stored copy is
		// shown, or else the empty-content message.
		if (TextUtils.isEmpty(jsonResults)) {
			if (mOpenCache) {
				DealCacheView(true);
			}
		} else {
			if (jsonResults != null) {
				try {
					JSONArray jsonArray = null;
					jsonArray = AppUtils
							.subStringToJSONArray(jsonResults);
					// The raw response is saved only when it parses to an array, so a malformed
					// reply is not written to the cache.
					if (jsonArray != null && mOpenCache) {
						DatabaseManager
								.defaultManager()
								.saveAndClear(
										mContext,
										mUrl,
										this.fragmentInfo
												.getCustomizeTabId(),
										jsonResults, 1);
					}
					// If parsing throws, photoInfos keeps its previous list and the loop below
					// builds views from that list.
					photoInfos = AppsPhotoInfors
							.createListFromJSONArray(jsonArray);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// 添加到adapter中
				for (int i = 0; i < photoInfos.size(); i++) {
					AppsImageView mImageView = new AppsImageView(mContext);
					if (photoInfos.get(i).getmPhotoGalleryDetailVO() != null
							&& !TextUtils.isEmpty(photoInfos.get(i)
									.getmPhotoGalleryDetailVO()
									.getPictureURL())) {
						mImageView.startLoadImage(photoInfos.get(i)
								.getmPhotoGalleryDetailVO().getPictureURL());
					}
					AppsImageViewList.add(mImageView);
				}
				// A failed request before may have hidden the content area.
				if (AppsImageViewList.size() > 0) {
					mAppsEmptyView.setVisibility(View.GONE);
					mContentLinearLayout.setVisibility(View.VISIBLE);
					mAppsPageAdapter.setCount(AppsImageViewList);
					initShowContent(0);
				} else {
					mAppsEmptyView.setVisibility(View.VISIBLE);
					mAppsEmptyView.setEmptyContentShow();
				}

			}
		}

	}

	// 请求数据
	public void indata() {
		// One HttpRequest is created lazily and reused; the result comes back through
		// httpRequestDidFinish or httpRequestDidFail on this fragment.
		if (request == null) {
			request = new HttpRequest(getActivity());
		}
		Map<String, String> map = new HashMap<String, String>();

		map.put("customizeTabId", this.fragmentInfo.getCustomizeTabId());
		map.put("jsoncallback", "apps123callback");
		mUrl = new StringBuffer().append(this.ServerUrL)
				.append("/Apps123/tabs_getTheFirstPicture.action").toString();
		if (loginDialog != null) {
			loginDialog.show(ResourceUtils.getString(mContext,
					R.string.str_loading));
		}
		request.post(this, mUrl, map);
	}

	// 显示内容
	public void initShowContent(int poistion) {
		// Guards against an index past the list; for position 2 in a list of 10, the counter reads
		// "3 / 10".
		if (photoInfos != null && photoInfos.size() > 0
				&& poistion < photoInfos.size()) {
			textViewTitle.setText(photoInfos.get(poistion).getTitle());
			mDescriptionView.setText(photoInfos.get(poistion).getBriefDescription());
			indexTextView.setText(new StringBuilder()
					.append(String.valueOf(poistion + 1)).append(" / ")
					.append(photoInfos.size()).toString());
		}
	}

	public void initView(View rootView) {
		topLayout = rootView.findViewById(R.id.topLayout);
		viewPager = (ViewPager) rootView.findViewById(R.id.photo_view_pager);
		textViewTitle = (TextView) rootView.findViewById(R.id.textView_title);
		indexTextView = (TextView) rootView.findViewById(R.id.indexTextView);
		mDescriptionView = (TextView) rootView.findViewById(R.id.webview_desc);
		shareButton = (Button) rootView.findViewById(R.id.shareButton);
		mAppsEmptyView = (AppsEmptyView) rootView
				.findViewById(R.id.photo_gallery_layout1_emptyview_base);
		mContentLinearLayout = (LinearLayout) rootView
				.findViewById(R.id.photo_gallery_layout1_content);

		// The pager and the top layout get the same height, computed from the screen width with a
		// fixed ratio.
		int height = ResourceUtils.fitScreenWidth(getActivity(), 1.3913044f);
		ViewGroup.LayoutParams lp = viewPager.getLayoutParams();
		lp.height = height;
		ViewGroup.LayoutParams lp1 = topLayout.getLayoutParams();
		lp1.height = height;

		Bitmap bmp = LocalImageLoader.getInstance().getBitmap(getActivity(),
				"assets/projectinfo/www/css/btn-index-share.png");
		if (bmp != null) {
			shareButton.setBackgroundDrawable(new BitmapDrawable(bmp));
		}

		shareButton.setOnClickListener(this);

	}

	@Override
	public void onCancelLoadingDialog() {
		if (loginDialog != null) {
			loginDialog.dismiss();
		}
	}

	@Override
	public void onClick(View view) {

		// Shares the picture at SelectPostion; nothing happens when the list is empty or the index
		// is past its end.
		if (view == shareButton && photoInfos.size() > 0
				&& SelectPostion < photoInfos.size()) {

			AppsPhotoInfors photo = photoInfos.get(SelectPostion);
			String imgUrl = ""; // 图片地址
			if (photo.getmPhotoGalleryDetailVO() != null) {
				imgUrl = photo.getmPhotoGalleryDetailVO().getPictureURL();
			}
			File file = null;
			Intent intent = new Intent(android.content.Intent.ACTION_SEND);
			intent.setType("image/*");
			String title = photo.getTitle(); // 图片标题
			intent.putExtra(android.content.Intent.EXTRA_SUBJECT, title);
			intent.putExtra(android.content.Intent.EXTRA_TITLE, title);
			if (!TextUtils.isEmpty(imgUrl)) {
				// Looks for a local copy named by the last path segment, so a/b/pic.jpg maps to
				// pic.jpg in the cachedImages folder; the image is attached only if that file
				// exists.
				String dirPath = LocalImageLoader.getInstance().getStoragePath(
						this.mContext, mContext.getPackageName()
								+ "/cachedImages");
				file = new File(dirPath
						+ "/"
						+ imgUrl
								.substring(imgUrl.lastIndexOf("/") + 1));
				if (file.exists()) {
					intent.putExtra(android.content.Intent.EXTRA_STREAM, Uri.fromFile(file));
				}
			}
			// 判断文件是否存在，存在的话，最大长度为110
			// 不存在最大长度为140
			final int SIZE = (file != null && file.exists() ? 110 : 140);
			String desc = photo.getBriefDescription(); // 图片描述
			// With no description, only the subject and title extras are set, with no text or
			// sms_body.
			if (!TextUtils.isEmpty(desc)) {
				desc = ResourceUtils.filterHtmlTag(desc);
				desc = ResourceUtils.filterHtmlEncoding(desc);
				String wx = mContext.getResources().getString(
						R.string.photo_gallery_title_extra_before)
						+ AppsProjectInfo.getInstance(getActivity())
								.getAppName()
						+ mContext.getResources().getString(
								R.string.photo_gallery_title_extra_end);
				// Example: with SIZE 140 and a title plus suffix counting 40, wordLength is 100,
				// and a longer description is cut by splitString at 100 * 2 - 16 = 184.
				int wordLength = SIZE - ResourceUtils.getWordCount(title + wx);
				if (ResourceUtils.getWordCount(desc) > wordLength) {
					// 中文按两个字计算
					desc = ResourceUtils.splitString(desc, wordLength * 2 - 16);
				}
				// The "......" is appended even when the description was short enough to keep
				// whole.
				String content = title + " " + desc + "......" + wx;
				intent.putExtra("sms_body", content);
				intent.putExtra(android.content.Intent.EXTRA_TEXT, content);
			}
			// Started from the activity with request code 11, so any result goes to the activity's
			// onActivityResult, not this fragment's.
			getActivity().startActivityForResult(Intent.createChooser(intent,photo.getTitle()), 11);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();
		photoInfos = new ArrayList<AppsPhotoInfors>();
		// Falls back to false when the config has no entry; the result is cast to Boolean, so
		// readConfig must return one here.
		this.mOpenCache = (Boolean) ConfigUtils.readConfig(this.mContext,
				"cache.data", "OpenCache", false, 2);
		this.loginDialog = new LoadingDialog(mContext, R.style.LoadingDialog,
				this);
		this.ServerUrL = AppsDataInfo.getInstance(mContext).getServer();

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		rootView = inflater
				.inflate(
						R.layout.fragment_tabs_photo_gallery_layout1,
						container, false);
		AppsImageViewList = new ArrayList<AppsImageView>();
		mAppsPageAdapter = new ImagePagerAdapter(mContext, AppsImageViewList);
		// 图片显示初始化
		mAppsPageAdapter.setAppsShowImageViewListener(this);

		initView(rootView);
		viewPager.setAdapter(mAppsPageAdapter);// 设置Adapter
		viewPager.setOnPageChangeListener(this);
		return rootView;
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int position) {
		// Keeps SelectPostion in step with the visible page for sharing and for RefreshView.
		initShowContent(position);
		SelectPostion = position;
	}

	@Override
	public void onResume() {
		super.onResume();

		// photoInfos is created in onCreate and outlives view recreation, so data already held is
		// shown again without a new request.
		if (photoInfos != null && photoInfos.size() > 0) {
			RefreshView();
		} else {
			indata();
		}
	}

}
