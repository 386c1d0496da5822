/*
 * Builds a home screen of five tab buttons over configured background, logo and menu images, and
 * turns a button click or a direct-jump request into a push of the chosen tab's fragment.
 * onCreateView inflates the layout and hands it to initViews, which colors and titles the buttons
 * and registers this fragment as the click listener for their five containers. onClick maps each
 * container to an index from 0 to 4 for select, which resolves the tab info, fills a Bundle and
 * calls pushNext. sendDirect reuses select; for index 4 and up with more than five tabs, it opens
 * index 4 and later forwards the jump to moreFragment through DelayedSendDirect.
 */
package cn.tormerio.shell.home_page.layout12;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.tormerio.base.AppsDirectFragment;
import cn.tormerio.base.AppsFragmentActivity;
import cn.tormerio.base.NavigationFragment;
import cn.tormerio.base.utilities.AppUtils;
import cn.tormerio.base.utilities.ResourceUtils;
import cn.tormerio.base.vo.AppsDataInfo;
import cn.tormerio.base.vo.AppsFragmentInfo;
import cn.tormerio.shell.ningxiameishibaoO2O.R;

import java.util.List;

@SuppressLint("ValidFragment")
public class Home_PageLayout12Fragment extends NavigationFragment implements View.OnClickListener {

	private ImageView image_logo;
	private Context mContext;
	/**
	 * Set only when select pushes a tab whose sysTabName is More; package-visible so
	 * DelayedSendDirect can forward jumps to it.
	 */
	NavigationFragment moreFragment;
	@SuppressLint("ValidFragment")
	public Home_PageLayout12Fragment() {
	}

	public Home_PageLayout12Fragment(AppsFragmentActivity activity, int index) {
		super(activity, index);
	}
	
	/**
	 * Sizes the logo view from the screen: the width comes from fitSize on a 135 by 50 base, and
	 * the height from fitSize called again with that computed width; both are written into the
	 * LinearLayout params.
	 */
	public void fitSreemSize(Bitmap bitmap){
		int realWidth = ResourceUtils.fitSize(getActivity(), 135, 50)[0];// 获取自适应宽度
		int realHeight = ResourceUtils.fitSize(getActivity(), realWidth, 50)[1];// 获取自适应高度
		LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) image_logo.getLayoutParams();
		param.width = realWidth;
		param.height = realHeight;
		image_logo.setLayoutParams(param);
	}

	public void initViews(View view) {
		((ImageView) view.findViewById(R.id.imageView_background)).setBackgroundDrawable(new BitmapDrawable(AppsDataInfo.getInstance(getActivity())
				.getHomepageBackground()));
		image_logo = (ImageView) view.findViewById(R.id.homepage12_imageView_logo);
		Bitmap logo = AppsDataInfo.getInstance(getActivity()).getHomepageLayoutLogo();
		if (logo != null) {
			fitSreemSize(logo);
			image_logo.setBackgroundDrawable(new BitmapDrawable(logo));
		}
		LinearLayout imageView3 = (LinearLayout) view.findViewById(R.id.imageView3);
		Bitmap menuBackground = AppsDataInfo.getInstance(getActivity()).getHomepageMenuBackground();
		if (menuBackground != null) {
			imageView3.setBackgroundDrawable(new BitmapDrawable(menuBackground));
		}
		Log.i("Home_PageLayout12Fragment", "tabList:" + AppsDataInfo.getInstance(getActivity()).getHomePageTabList());

		// 获得菜单字体颜色
		String fontColor = AppsDataInfo.getInstance(getActivity()).getHomePageTextColor();
		fontColor = ResourceUtils.getTextColor(fontColor);
		Button btn1 = (Button) view.findViewById(R.id.button_btn1);
		// Color.parseColor throws on a string it cannot parse, so each button's try/catch keeps
		// that button's default text color and lets setup continue.
		try {
			btn1.setTextColor(Color.parseColor(fontColor));
		} catch (Exception e) {
		}
		Button btn2 = (Button) view.findViewById(R.id.button_btn2);
		try {
			btn2.setTextColor(Color.parseColor(fontColor));
		} catch (Exception e) {
		}
		Button btn3 = (Button) view.findViewById(R.id.button_btn3);
		try {
			btn3.setTextColor(Color.parseColor(fontColor));
		} catch (Exception e) {
		}
		Button btn4 = (Button) view.findViewById(R.id.button_btn4);
		try {
			btn4.setTextColor(Color.parseColor(fontColor));
		} catch (Exception e) {
		}
		Button btn5 = (Button) view.findViewById(R.id.button_btn5);
		try {
			btn5.setTextColor(Color.parseColor(fontColor));
		} catch (Exception e) {
		}
		// 获得文字是否隐藏
		if (!AppsDataInfo.getInstance(getActivity()).isHomePageTextHidden()) {
			// Titles come from the first five tabs in order; with fewer tabs the remaining buttons
			// keep their layout text.
			List<AppsFragmentInfo> homePageTabs = AppsDataInfo.getInstance(getActivity()).getHomePageTabList();
			if (homePageTabs.size() > 0)
				btn1.setText(homePageTabs.get(0).getTitle());
			if (homePageTabs.size() > 1)
				btn2.setText(homePageTabs.get(1).getTitle());
			if (homePageTabs.size() > 2)
				btn3.setText(homePageTabs.get(2).getTitle());
			if (homePageTabs.size() > 3)
				btn4.setText(homePageTabs.get(3).getTitle());
			if (homePageTabs.size() > 4)
				btn5.setText(homePageTabs.get(4).getTitle());
		}

		// The clickable areas are the containers around the buttons, whose ids onClick maps to
		// indexes 0 to 4.
		view.findViewById(R.id.button_btn1_linearlayout1).setOnClickListener(this);
		view.findViewById(R.id.button_btn1_linearlayout2).setOnClickListener(this);
		view.findViewById(R.id.button_btn1_linearlayout3).setOnClickListener(this);
		view.findViewById(R.id.button_btn1_linearlayout4).setOnClickListener(this);
		view.findViewById(R.id.button_btn1_linearlayout5).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_btn1_linearlayout1:
			select(0);
			break;
		case R.id.button_btn1_linearlayout2:
			select(1);
			break;
		case R.id.button_btn1_linearlayout3:
			select(2);
			break;
		case R.id.button_btn1_linearlayout4:
			select(3);
			break;
		case R.id.button_btn1_linearlayout5:
			select(4);
			break;
		default:
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Set before initViews so that select, which passes mContext to the card-number and login
		// checks, finds it assigned.
		mContext = getActivity();
		View view = inflater.inflate(R.layout.fragment_home_page_layout12, container, false);
		initViews(view);
		return view;
	}

	@Override
	public void select(int index) {

		// Only the upper bound is checked; an index past the end of fragmentList does nothing.
		if (index <= fragmentList.size()-1) {
			AppsFragmentInfo targetFragmentInfo = fragmentList.get(index);
			if(targetFragmentInfo != null){
				// When this check returns true, it has handled the tap itself and nothing is
				// pushed.
				if(AppUtils.LogOutJumpToMember(getActivity(),targetFragmentInfo)){
					return;
				}
			}
			// For a card-number tab, a logged-in user gets the member fragment info instead,
			// marked isFromCardNo true; every other path marks the chosen info false.
			if (targetFragmentInfo!=null&&AppUtils.EnterCarNo(mContext, targetFragmentInfo)) {
				if (AppUtils.isLogin(mContext)) {
					targetFragmentInfo = AppUtils.getMemberAppsFragmentInfo(getActivity());
					targetFragmentInfo.setFromCardNo(true);
				}else {
					targetFragmentInfo.setFromCardNo(false);
				}
			}else {
				targetFragmentInfo.setFromCardNo(false);
			}
			// The Bundle carries the fragment class name and the tab's identity for the fragment
			// that pushNext creates.
			Bundle data = new Bundle();
			String className = targetFragmentInfo.getClassName();
			data.putString("fragment", className);
			data.putString("customizedTabId", targetFragmentInfo.getCustomizeTabId());
			data.putString("sysTabName", targetFragmentInfo.getSysTabName());
			data.putString("homePage", targetFragmentInfo.getHomePage());
			data.putString("title", targetFragmentInfo.getTitle());
			data.putInt("index", targetFragmentInfo.getIndex());
			data.putBoolean("isFromCardNo", targetFragmentInfo.isFromCardNo());
			// The More fragment is kept so later sendDirect calls can pass jumps for index 4 and
			// up to it.
			if (targetFragmentInfo.getSysTabName().equals("More")) {
				moreFragment = (NavigationFragment) super.pushNext(className, true, data);
			} else {
				super.pushNext(className, true, data);
			}
		}
		return;
	}
	
	@Override
	public void sendDirect(String customizedTabId, int index, boolean jumpToListNeedRefresh) {
		// Without refresh nothing is selected: the id is only forwarded to moreFragment when index
		// is 4 or more and there are over five tabs.
		if (!jumpToListNeedRefresh) {
			if (index >= 4 && fragmentList.size() > 5) {
				((AppsDirectFragment)moreFragment).sendDirect(customizedTabId, jumpToListNeedRefresh);
			}
			return;
		}
		
		if (fragmentList.size()>index) {
			// Example: with eight tabs and index 6, select(4) pushes the fragment at position 4,
			// and 50 ms later DelayedSendDirect asks moreFragment to open the tab id; with exactly
			// five tabs, index 4 just selects 4.
			if (index >= 4 && fragmentList.size() > 5) {
				select(4);
				// The Handler posts to the current thread's looper, so the forward runs after this
				// call returns, once select(4) has stored moreFragment.
				new Handler().postDelayed(new DelayedSendDirect(this, customizedTabId, jumpToListNeedRefresh), 50);
			} else {
				select(index);
			}
		}
	}
}
