/*
 * Detail page for one coupon, fetched by id from the server. onCreateView reads the cache switch,
 * shows the share button, and posts a request with the "id" argument. The loading dialog stays up
 * until one of the two request callbacks arrives. A good response is parsed into coupon,
 * optionally cached, and drawn by refreshView. An empty response or a failure falls back to the
 * cached detail or to the empty view. The share button builds an ACTION_SEND intent from the
 * loaded coupon, with text trimmed to a length budget.
 */
package cn.tormerio.shell.tabs.simple_coupon.layout1;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.tormerio.base.NavigationFragment;
import cn.tormerio.base.AppsShareButtonListener;
import cn.tormerio.base.database.DatabaseManager;
import cn.tormerio.base.utilities.AppUtils;
import cn.tormerio.base.utilities.ConfigUtils;
import cn.tormerio.base.utilities.HttpRequest;
import cn.tormerio.base.utilities.HttpRequestListener;
import cn.tormerio.base.utilities.LocalImageLoader;
import cn.tormerio.base.utilities.ResourceUtils;
import cn.tormerio.base.AppsChildFragment;
import cn.tormerio.base.views.AppsEmptyView;
import cn.tormerio.base.views.LoadingCancelListener;
import cn.tormerio.base.views.LoadingDialog;
import cn.tormerio.base.vo.AppsDataInfo;
import cn.tormerio.base.vo.AppsProjectInfo;
import cn.tormerio.base.vo.SimpleCouponVO;
import cn.tormerio.shell.ningxiameishibaoO2O.R;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/** 
 * @Description 券详情
 */
@SuppressLint("ValidFragment")
public final class Layout1DetailFragment extends AppsChildFragment implements AppsShareButtonListener,HttpRequestListener,LoadingCancelListener {
	private TextView titleView;
	private ImageView imageView;
	private WebView descriptionView;
	private TextView endDateView;
	private Context context;
	private AppsEmptyView emptyView;
	private ScrollView scrollView;
	
	/**
	 * Null until a response or the cache provides a coupon. Sharing and refreshView both depend on
	 * it.
	 */
	private SimpleCouponVO coupon;
	HttpRequest request;
	String couponId;
	
	//捕获缓存需要的变量
	private String serverUrl;
	/**
	 * Built in onCreateView. Together with couponId it is the cache key for both saving and
	 * reading.
	 */
	private String requestUrl;
	protected LoadingDialog loginDialog;
	protected Boolean openCache = false;
	
	@SuppressLint("ValidFragment")
	public Layout1DetailFragment(NavigationFragment navigationFragment, int containerId) {
		super(navigationFragment, containerId);
	}	
	
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_tabs_simple_coupon_layout1_detail, container, false);
		context = getActivity();
		
		// Read on each view creation with false as the default. It switches both saving and
		// reading of the detail cache.
		openCache = (Boolean)ConfigUtils.readConfig(context,"cache.data","OpenCache",false,2);
		appsFragmentsetShareBtVisiable();
		appsFragmentsetShareBtClicktListener(this);
		// The "id" argument must be a String. Simple_CouponLayout1Fragment supplies it from the
		// tapped entry.
		couponId = (String)this.getArguments().get("id");
		serverUrl = AppsDataInfo.getInstance(getActivity()).getServer();
		loginDialog = new LoadingDialog(context, R.style.LoadingDialog, this);
		// The views are looked up before the request is posted, since both callbacks write to
		// them.
		initView(rootView);
		
		request = new HttpRequest(getActivity());
		Map<String, String> postMap = new HashMap<String, String>();
		postMap.put("tabContentId", couponId);
		postMap.put("jsoncallback", "apps123callback");
		requestUrl = new StringBuffer().append(serverUrl).append("/Apps123/tabs_getSimpleCoupon.action").toString();
		if(loginDialog!=null){
			loginDialog.show(ResourceUtils.getString(context, R.string.str_loading));
		}
		request.post(this, requestUrl, postMap);
		return rootView;
	}
	
	/***
	 * @Description 设置加载时的缓存视图
	 */
	public final void DealCacheView(boolean Nocache) {
		
		// With caching on, a cached detail is drawn. Without one, or with caching off, the empty
		// view replaces the scroll view, in "no content" or "no network" form depending on
		// Nocache.
		if (openCache) {//设置为开启本地缓存的，才会读取缓存。
			SimpleCouponVO cache = ReadCacheDate();
			if (cache != null) {
				coupon = cache;
				if (coupon!=null) {
					refreshView();
				}
			} else {
				emptyView.setVisibility(View.VISIBLE);
				scrollView.setVisibility(View.GONE);
				
				if (Nocache) {
					emptyView.setEmptyContentShow();
				} else {
					emptyView.setNotNetShow();
				}
			}
		}else{
			emptyView.setVisibility(View.VISIBLE);
			scrollView.setVisibility(View.GONE);
			
			if (Nocache) {
				emptyView.setEmptyContentShow();
			} else {
				emptyView.setNotNetShow();
			}
		}
		
	}
	
	/***
	 * @Description 取得缓存数据
	 */
	public final SimpleCouponVO ReadCacheDate() {
		// Returns null when caching is off, so callers need only check for null.
		return openCache ? DatabaseManager.defaultManager().ReadSimpleCouponVODetailfromDetailCache(context, requestUrl, couponId) : null;
	}
	
	@Override
	public final void appsShareBtClickt(Button bt) {
		// Sharing does nothing until a coupon has loaded.
		if (coupon != null) {
			// 设置分享的内容
			Intent share_intent = new Intent(Intent.ACTION_SEND);
			share_intent.setType("image/*");// 设置分享内容的类型
			share_intent.putExtra(Intent.EXTRA_SUBJECT,coupon.getTitle() + coupon.getCouponEndDate());// 添加分享内容标题
			share_intent.putExtra(Intent.EXTRA_TITLE, coupon.getTitle() + coupon.getCouponEndDate());
	
			File f_img = null;
			if (!TextUtils.isEmpty(coupon.getPicture1())) {
				String directory = LocalImageLoader.getInstance().getStoragePath(context,context.getPackageName() + "/cachedImages");
				// The cached image file name is the last path segment of the picture URL. For
				// example ".../img/a.jpg" becomes "cachedImages/a.jpg" under the loader's storage
				// path.
				f_img = new File(directory + "/" + coupon.getPicture1().substring(coupon.getPicture1().lastIndexOf("/") + 1));
	
				// The image is attached only if that file exists locally, so the share can be text
				// only.
				if (f_img.exists()) {
					share_intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(f_img));
				}
			}
	
			String desc = coupon.getBriefDescription();
			if (!TextUtils.isEmpty(desc)) {
				desc = ResourceUtils.filterHtmlEncoding(ResourceUtils.filterHtmlTag(desc));
				String desc_string = coupon.getTitle() +" 有效期：" + coupon.getCouponEndDate();
				String share_context = context.getResources().getString(R.string.share_extra);
				int allowed_words = 0;
				String app_name = AppsProjectInfo.getInstance(getActivity()).getAppName();
				share_context = share_context + '"' + app_name + '"' + "!";
				String counted_string = desc_string + " " + share_context;
				// Text budget is 140 minus the word count of title, date and app line, or 110 when
				// an image file is attached. Example: count 30 with an image leaves 80.
				if (f_img == null || !f_img.exists())
					allowed_words = 140 - ResourceUtils.getWordCount(counted_string);// 无图片时最多140个字
				else
					allowed_words = 110 - ResourceUtils.getWordCount(counted_string);// 有图片时最多110个字
	
				// Continuing the example, a 100-character description exceeds 80. The budget drops
				// to 74 for the "......" marker, and the first 74 characters are kept. Math.max
				// stops a negative budget from making substring throw.
				if (desc.length() > allowed_words) {
					allowed_words -= 6;
					String shortDesc = desc.substring(0, Math.max(allowed_words, 0));
					desc = app_name + " " + desc_string + " " + shortDesc + "......" + share_context;
				} else {
					desc = desc_string + " " + desc + share_context;
				}
			}
			// An empty brief description skips the formatting, and that empty value is sent as the
			// text.
			share_intent.putExtra("sms_body", desc);// 短信分享内容
			share_intent.putExtra(Intent.EXTRA_TEXT, desc);// 添加分享内容（除短信）
			// NEW_TASK is set because the chooser is started from the context field.
			share_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(Intent.createChooser(share_intent, coupon.getTitle()));
		}
	}
	
	@Override
	public final void httpRequestDidFail(HttpRequest request, String msg) {
		onCancelLoadingDialog();
		DealCacheView(false);
	}
	
	@Override
	public final void httpRequestDidFinish(HttpRequest request, String url, String msg) {
		onCancelLoadingDialog();
		
		// An empty body is treated as "no content" and falls back to the cache with Nocache true.
		if (TextUtils.isEmpty(msg)) {
			DealCacheView(true);
		} else {
			try {
				JSONObject jsonObject = AppUtils.subStringToJSONObject(msg);
				if (jsonObject != null) {
					if(openCache){
						// The raw text is saved under requestUrl and couponId before parsing, so
						// ReadCacheDate can rebuild it later.
						DatabaseManager.defaultManager().saveAndClear(context, requestUrl, couponId, msg,1);
					}
					coupon = SimpleCouponVO.createFromJSON(jsonObject);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// If parsing fails, a coupon loaded earlier is still drawn. With none, the empty
			// content view is shown.
			if (coupon != null) {
				refreshView();
			} else {
				scrollView.setVisibility(View.GONE);
				emptyView.setVisibility(View.VISIBLE);
				emptyView.setEmptyContentShow();
			}
		}
	}
	
	public final void initView(View v) {
		scrollView = (ScrollView)v.findViewById(R.id.simple_coupon_scrollview);
		emptyView = (AppsEmptyView)v.findViewById(R.id.simple_coupon_detail_empty);
		titleView = (TextView) v.findViewById(R.id.simple_coupon_detail_textview_title);
		imageView = (ImageView) v.findViewById(R.id.simple_coupon_detail_imageview);
		descriptionView = (WebView) v.findViewById(R.id.simple_coupon_detail_simple_myshow_description);
		// The WebView background is set to the page colour before any HTML is loaded.
		descriptionView.setBackgroundColor(context.getResources().getColor(R.color.photp_infor_bg_color));
		endDateView = (TextView) v.findViewById(R.id.simple_coupon_detail_textview_endDate);
	}

	@Override
	public final void onCancelLoadingDialog() {
		if(loginDialog!=null)
			loginDialog.dismiss();
	}	
	
	/**
	 * @comment: 刷新展示界面
	 */
	public final void refreshView() {
		titleView.setText(coupon.getTitle());

		// The picture is loaded asynchronously only when a URL exists. Otherwise the image view is
		// removed from the layout.
		if (!TextUtils.isEmpty(coupon.getPicture1())) {
			imageView.setTag(coupon.getPicture1()); 
			imageLoader.synImageResize(getActivity(), coupon.getPicture1(), 0, imageView, true, new Layout1ImageCallback(this));
		} else {
			imageView.setVisibility(View.GONE);
		}

		// The brief description is rendered as HTML with an empty base URL.
		descriptionView.loadDataWithBaseURL("", coupon.getBriefDescription(), "text/html", "UTF-8", "");
		
		endDateView.setText(coupon.getCouponEndDate());
	}
	
	@Override
	public final void onDestroyView() {
		// The share button is hidden when the view is torn down, since onCreateView made it
		// visible.
		appsFragmentsetShareBtINVISIBLE();
		super.onDestroyView();
	}
}
