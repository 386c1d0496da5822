/*
 * Shows one coupon list entry from the fragment's arguments. The list fragment builds it with a
 * serialized entry under "pageinfo", and subclasses may add more arguments. onCreateView inflates
 * the layout and hands it to initView. initView fills in the title and picture, the optional price
 * and rating block, and the HTML description.
 */
package cn.tormerio.shell.tabs.simple_coupon.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.tormerio.base.NavigationFragment;
import cn.tormerio.base.AppsChildFragment;
import cn.tormerio.base.utilities.ImageUtils;
import cn.tormerio.base.views.AppsRatingView;
import cn.tormerio.base.vo.PageInfo;
import cn.tormerio.shell.ningxiameishibaoO2O.R;

/**
 * Detail page for an item of the simple coupon list.
 */
public final class SimpleCouponDetailFragment extends AppsChildFragment {
	
	private Context context;
	
	public SimpleCouponDetailFragment(NavigationFragment navigationFragment, int containerId) {
		super(navigationFragment, containerId);
	}
	
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		getActivity().findViewById(R.id.sharedButton);
		View rootView = inflater.inflate(R.layout.fragment_tabs_simple_coupon_base_detail, container, false);
		context = getActivity();
		initView(rootView);
		return rootView;
	}
	
	public final void initView(View rootView) {
		// The arguments must hold a PageInfo under "pageinfo", or the calls on data below fail.
		// Bundle.getBoolean returns false when "show_price" is absent, so the price block stays
		// hidden by default.
		PageInfo data = (PageInfo)this.getArguments().getSerializable("pageinfo");
		boolean showPrice = getArguments().getBoolean("show_price");

		((TextView)rootView.findViewById(R.id.textview_title)).setText(data.getTitle());
		ImageView picture = (ImageView)rootView.findViewById(R.id.imageview_detail);
		// The view is tagged with the picture URL before it is handed to the async resize loader
		// together with a DetailImageCallback.
		picture.setTag(data.getPicture1());
		imageLoader.synImageResize(getActivity(), data.getPicture1(), 0, picture, true, new DetailImageCallback(this));
		
		// A non-blank picture URL is also set straight on the view without scaling.
		// Whitespace-only URLs are skipped by the trim check.
		if(data.getPicture1()!=null && data.getPicture1().trim().length()>0)      //设置网路图片
 		{
 			ImageUtils.setBitmapWithURLNoScale(picture, data.getPicture1());
 		}
		
		ViewGroup priceviewLayout = (ViewGroup) rootView.findViewById(R.id.priceview);
		// The price view is only made visible here. When showPrice is false it keeps whatever
		// visibility the layout gives it.
		if(showPrice){
			priceviewLayout.setVisibility(View.VISIBLE);
			((AppsRatingView)priceviewLayout.findViewById(R.id.ratingview)).setRating(data.getRating1());
			((TextView)priceviewLayout.findViewById(R.id.textivew_price)).setText(data.getPrice());
		}
		
		WebView description_webView = (WebView) rootView.findViewById(R.id.myshow_description);
		// The description is HTML. It is loaded with an empty base URL, so relative links have no
		// base to resolve against.
		description_webView.loadDataWithBaseURL("", data.getDetailDescription(), "text/html", "UTF-8", "");
	}
}
