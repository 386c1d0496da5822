/*
 * Shows one company's detail page from the CarMemberPageinfoVO in its arguments: a swipeable
 * gallery of up to eight pictures with a page indicator, a short description with HTML removed,
 * and four service icons that each switch between two drawables. onCreateView creates the picture
 * list, the image-view list and the pager adapter before initView fills them. Page changes move
 * the indicator, each resume returns both to the first picture, and the back button pops this
 * screen.
 */
package cn.tormerio.shell.tabs.cardno.layout1.company;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.tormerio.base.AppsFragmentContainerActivity;
import cn.tormerio.base.NavigationFragment;
import cn.tormerio.base.utilities.ResourceUtils;
import cn.tormerio.base.views.AppsFitnessImageView;
import cn.tormerio.base.views.AppsPageControl;
import cn.tormerio.base.vo.CarMemberPageinfoVO;
import cn.tormerio.shell.ningxiameishibaoO2O.R;

import java.util.ArrayList;
import java.util.HashMap;

public final class CompanyDetailFragment extends NavigationFragment implements ViewPager.OnPageChangeListener, View.OnClickListener {
	private ImageView backButton,vipImage, wifiImage, parkImage,wcImage;
	private ViewPager viewPager;
	private TextView contentText;
	private RelativeLayout bottomContent;
	private Context context;
	private AppsPageControl pageControl;
	private ImagePagerAdapter imagePagerAdapter;
	private CarMemberPageinfoVO carInfo;
	private ArrayList<String> picUrls;
	private ArrayList<AppsFitnessImageView> imageViews;
	/**
	 * One map is passed to every picture load in initView; this class never adds entries to it.
	 */
	private HashMap<String,Object> loadParams=new HashMap<String,Object>();



	
	/**
	 * Must run after onCreateView has created picUrls, imageViews and imagePagerAdapter, since it
	 * adds to the lists and hands the adapter to the pager.
	 */
	public final void initView(final View view){
		viewPager=(ViewPager)view.findViewById(R.id.car_no_viewPager);
		pageControl=(AppsPageControl)view.findViewById(R.id.indicate_linearlayou);
		backButton = (ImageView) view.findViewById(R.id.back_select);
		backButton.setOnClickListener(this);
		viewPager.setOnPageChangeListener(this);
		viewPager.setAdapter(imagePagerAdapter);
		contentText=(TextView)view.findViewById(R.id.content_text);
		// Selecting the text view is what lets a marquee-ellipsized TextView scroll.
		contentText.setSelected(true);
		vipImage = (ImageView) view.findViewById(R.id.image_vip);
		wifiImage = (ImageView) view.findViewById(R.id.image_wifi);
		parkImage = (ImageView) view.findViewById(R.id.image_stop);
		wcImage = (ImageView) view.findViewById(R.id.image_wc);
		bottomContent=(RelativeLayout)view.findViewById(R.id.bottom_content);
		// The bottom area's height is 0.525 of the screen width, e.g. 1080 px wide gives 567 px.
		bottomContent.getLayoutParams().height=(int)(AppsFragmentContainerActivity.screenWidth*0.525f);
		if(carInfo!=null){
			if(!TextUtils.isEmpty(carInfo.getShortDescription())){
				// The encoding filter runs first and the tag filter only on a non-empty result;
				// whatever remains is shown, even if empty.
				String text = ResourceUtils.filterHtmlEncoding(carInfo.getShortDescription());
				if(!TextUtils.isEmpty(text)){
					text = ResourceUtils.filterHtmlTag(text);
				}
				contentText.setText(text);
			}
			// Each flag picks the plain icon or its "2" drawable; the takeaway flag drives
			// vipImage, using the ATM icons.
			if(carInfo.isHaveTakeway()){
				vipImage.setBackgroundResource(R.drawable.icon_atm);
			}else{
				vipImage.setBackgroundResource(R.drawable.icon_atm2);
			}
			if(carInfo.isHaveWifi()){
				wifiImage.setBackgroundResource(R.drawable.icon_wifi);
			}else{
				wifiImage.setBackgroundResource(R.drawable.icon_wifi2);
			}
			if(carInfo.isHaveCarpark()){
				parkImage.setBackgroundResource(R.drawable.icon_park);
			}else{
				parkImage.setBackgroundResource(R.drawable.icon_park2);
			}
			if(carInfo.isHaveWC()){
				wcImage.setBackgroundResource(R.drawable.icon_toilet);
			}else{
				wcImage.setBackgroundResource(R.drawable.icon_toilet2);
			}
			// Empty slots are skipped, so page indices count only filled slots: with pic1, pic3
			// and pic4 set, page 1 shows pic3.
			if(!TextUtils.isEmpty(carInfo.getPic1())){
				picUrls.add(carInfo.getPic1());
			}
			if(!TextUtils.isEmpty(carInfo.getPic2())){
				picUrls.add(carInfo.getPic2());
			}
			if(!TextUtils.isEmpty(carInfo.getPic3())){
				picUrls.add(carInfo.getPic3());
			}
			if(!TextUtils.isEmpty(carInfo.getPic4())){
				picUrls.add(carInfo.getPic4());
			}
			if(!TextUtils.isEmpty(carInfo.getPic5())){
				picUrls.add(carInfo.getPic5());
			}
			if(!TextUtils.isEmpty(carInfo.getPic6())){
				picUrls.add(carInfo.getPic6());
			}
			if(!TextUtils.isEmpty(carInfo.getPic7())){
				picUrls.add(carInfo.getPic7());
			}
			if(!TextUtils.isEmpty(carInfo.getPic8())){
				picUrls.add(carInfo.getPic8());
			}
		}
		if(picUrls!=null&&picUrls.size()>0){
			for (int i=0;i<picUrls.size();i++) {
				AppsFitnessImageView imageView=new AppsFitnessImageView(context);
				imageView.startReSizeLoadImageForHp1415(picUrls.get(i), i, true, loadParams);
				imageViews.add(imageView);
			}
		}
		// setCount passes back the same list the adapter was built with and notifies the pager
		// again.
		imagePagerAdapter.notifyDataSetChanged();
		imagePagerAdapter.setCount(imageViews);
		// The indicator size equals the number of pictures, so it is 0 when carInfo is null or has
		// no pictures.
		pageControl.setPageSize(picUrls.size());
	}
	
	
	
	@Override
	public final void onClick(final View view) {
		switch (view.getId()) {
			case R.id.back_select:
				navigationFragment.pop();
				break;

			default:
				break;
		}

	}

	@Override
	public final View onCreateView(final LayoutInflater inflater, final ViewGroup container,
			final Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.fragment_tabs_cardno_layout1_detil_companyfragment, container, false);
		// ShowDetailClickListener stores the chosen list entry under this key before pushing this
		// fragment.
		carInfo=(CarMemberPageinfoVO)getArguments().get("carMemberPageinfoVO");
		picUrls=new ArrayList<String>();
		imageViews=new ArrayList<AppsFitnessImageView>();
		context=getActivity();
		imagePagerAdapter = new  ImagePagerAdapter(getActivity(),imageViews);
		initView(view);
		return view;
	}



	@Override
	public final void onPageScrollStateChanged(final int state) {
		
	}



	@Override
	public final void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {
		
	}



	@Override
	public final void onPageSelected(final int position) {
		pageControl.setCurrentPage(position);
	}



	@Override
	public final void onResume() {
		// Only with at least one picture are the pager and indicator reset to the first page.
		if(picUrls!=null&&picUrls.size()>0){
		viewPager.setCurrentItem(0);
		pageControl.setCurrentPage(0);
		}
		super.onResume();
		showNavigationBar(false);
	}



}
