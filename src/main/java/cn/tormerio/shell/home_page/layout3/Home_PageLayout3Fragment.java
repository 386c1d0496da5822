/*
 * Home page fragment for layout 3. It shows a logo, background images and five labelled menu
 * entries, and pushes the tab matching a tapped entry onto its navigation stack. Labels and images
 * come from AppsDataInfo, while the home page record is requested from the server and kept in
 * mHomePageinfor. select() turns a position in fragmentList into the bundle pushNext uses to build
 * the page, and keeps a reference to the More page when that tab opens. sendDirect() reaches a tab
 * by id through select() or through that More page.
 */
package cn.tormerio.shell.home_page.layout3;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.tormerio.base.AppsDirectFragment;
import cn.tormerio.base.AppsFragmentActivity;
import cn.tormerio.base.NavigationFragment;
import cn.tormerio.base.utilities.AppUtils;
import cn.tormerio.base.utilities.ResourceUtils;
import cn.tormerio.base.utilities.HttpRequest;
import cn.tormerio.base.utilities.HttpRequestListener;
import cn.tormerio.base.views.LoadingCancelListener;
import cn.tormerio.base.views.LoadingDialog;
import cn.tormerio.base.vo.AppsDataInfo;
import cn.tormerio.base.vo.AppsFragmentInfo;
import cn.tormerio.base.vo.HomePageinfor;
import cn.tormerio.shell.ningxiameishibaoO2O.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class Home_PageLayout3Fragment extends NavigationFragment implements
		View.OnClickListener, HttpRequestListener, LoadingCancelListener {

	private ImageView back_img;
	private TextView homepage3_textView1;
	private TextView homepage3_textView2;
	private TextView homepage3_textView3;
	private TextView homepage3_textView4;
	private TextView homepage3_textView5;

	private RelativeLayout rl_bg_img;
	private LinearLayout lin_homepage3;

	private String customizedTabId;
	private String logoImageUrl = "";

	private Context mContext;

	/**
	 * Created on the first initData call and reused for later requests.
	 */
	HttpRequest request;
	/**
	 * Parsed home page record from the last successful response; null until one arrives.
	 */
	private HomePageinfor mHomePageinfor;
	private String ServerUrL;

	/**
	 * Set only when select() opens the tab whose system name is More. sendDirect and
	 * Layout3MoreSendDirectTask forward tab ids to it.
	 */
	NavigationFragment moreFragment;
	/**
	 * Loading dialog
	 */
	protected LoadingDialog loadingDialog;

	public Home_PageLayout3Fragment() {
		super();
	}

	public Home_PageLayout3Fragment(AppsFragmentActivity activity, int contentView) {
		super(activity, contentView);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_home_page_layout3,
				container, false);
		customizedTabId = fragmentInfo.getCustomizeTabId();
		// ServerUrL must be read before initData, which builds the request URL from it.
		ServerUrL = AppsDataInfo.getInstance(getActivity()).getServer();
		initView(view);
		initData();
		return view;
	}

	public void initView(View v) {
		mContext = getActivity();

		// Passing this as the listener routes dialog cancellation to onCancelLoadingDialog.
		loadingDialog = new LoadingDialog(mContext, R.style.LoadingDialog, this);

		List<AppsFragmentInfo> appsFragmentInfo = AppsDataInfo.getInstance(
				getActivity()).getAllTabList();

		back_img = (ImageView) v.findViewById(R.id.image_view_logo);
		Bitmap backgroundbmp = AppsDataInfo.getInstance(mContext)
				.getHomepageLayoutLogo();
		if (backgroundbmp != null) {
			// The logo view is resized to its fitted size before the bitmap is applied. Without a
			// logo bitmap, the view keeps its layout size.
			fitSreemSize(backgroundbmp);
			BitmapDrawable bmpDraw = new BitmapDrawable(backgroundbmp);
			back_img.setBackgroundDrawable(bmpDraw);
		}

		rl_bg_img = (RelativeLayout) v.findViewById(R.id.homepage3_bg_img);
		Bitmap bgBmp = AppsDataInfo.getInstance(mContext).getHomepageBackground();
		if (bgBmp != null) {
			rl_bg_img.setBackgroundDrawable(new BitmapDrawable(bgBmp));
		}
		LinearLayout menuLayout = (LinearLayout) v.findViewById(R.id.lin_homepage3);
		Bitmap menuBmp = AppsDataInfo.getInstance(mContext).getHomepageMenuBackground();
		if (menuBmp != null) {
			menuLayout.setBackgroundDrawable(new BitmapDrawable(menuBmp));
		}
		
		String textColor = AppsDataInfo.getInstance(getActivity()).getHomePageTextColor();
		textColor = ResourceUtils.getTextColor(textColor);
		homepage3_textView1 = (TextView) v.findViewById(R.id.homepage3_company);
		// Color.parseColor throws on an unparseable value, and the empty catch then leaves the
		// label in its layout colour; the same applies to the four labels below.
		try {
			homepage3_textView1.setTextColor(Color.parseColor(textColor));
		} catch (Exception e) {
			
		}
		homepage3_textView2 = (TextView) v.findViewById(R.id.homepage3_rec);
		try {
			homepage3_textView2.setTextColor(Color.parseColor(textColor));
		} catch (Exception e) {
			
		}
		homepage3_textView3 = (TextView) v.findViewById(R.id.homepage3_list);
		try {
			homepage3_textView3.setTextColor(Color.parseColor(textColor));
		} catch (Exception e) {
			
		}
		homepage3_textView4 = (TextView) v.findViewById(R.id.homepage3_class);
		try {
			homepage3_textView4.setTextColor(Color.parseColor(textColor));
		} catch (Exception e) {
			
		}
		homepage3_textView5 = (TextView) v.findViewById(R.id.homepage3_more);
		try {
			homepage3_textView5.setTextColor(Color.parseColor(textColor));
		} catch (Exception e) {
			
		}
		
		// 判断首页tab文字是否隐藏
		boolean isHideHomePageText = AppsDataInfo.getInstance(getActivity()).isHomePageTextHidden();
		if(!isHideHomePageText){
			List<AppsFragmentInfo> homePageFragmentList = AppsDataInfo.getInstance(getActivity()).getHomePageTabList();
			// Each label takes the title of the home page tab at the same position, and missing
			// tabs leave the layout text. For example, three tabs set labels 1 to 3 only.
			if(homePageFragmentList.size()>0){
				homepage3_textView1.setText(homePageFragmentList.get(0).getTitle());
			}
			if(homePageFragmentList.size()>1){
				homepage3_textView2.setText(homePageFragmentList.get(1).getTitle());
			}
			if(homePageFragmentList.size()>2){
				homepage3_textView3.setText(homePageFragmentList.get(2).getTitle());
			}
			if(homePageFragmentList.size()>3){
				homepage3_textView4.setText(homePageFragmentList.get(3).getTitle());
			}
			if(homePageFragmentList.size()>4){
				homepage3_textView5.setText(homePageFragmentList.get(4).getTitle());
			}
		}

		// In onClick, each menu entry maps to a fixed position: entry 1 to position 0, through
		// entry 5 to position 4.
		v.findViewById(R.id.homepage3_nar1).setOnClickListener(this);
		v.findViewById(R.id.homepage3_nar2).setOnClickListener(this);
		v.findViewById(R.id.homepage3_nar3).setOnClickListener(this);
		v.findViewById(R.id.homepage3_nar4).setOnClickListener(this);
		v.findViewById(R.id.homepage3_nar5).setOnClickListener(this);
	}

	public void fitSreemSize(Bitmap bmp) {
		// 230 by 60 is the base size passed to ResourceUtils.fitSize. Element 0 of its result is
		// used as the width and element 1 as the height.
		int thumWidth = 230;
		int thumHeight = 60;

		// the height is fitted to the already fitted width
		int width = ResourceUtils
				.fitSize(getActivity(), thumWidth, thumHeight)[0];
		int height = ResourceUtils
				.fitSize(getActivity(), width, thumHeight)[1];
		// The cast requires the logo's parent to be a LinearLayout, or ClassCastException is
		// thrown.
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) back_img.getLayoutParams();
		params.width = width;
		params.height = height;
		back_img.setLayoutParams(params);
	}

	public void initData() {
		if (request == null) {
			request = new HttpRequest(getActivity());
		}

		Map<String, String> params = new HashMap<String, String>();
		params.put("customizetabId", fragmentInfo.getCustomizeTabId());
		// The reply is turned into a JSON object by AppUtils.subStringToJSONObject in
		// httpRequestDidFinish.
		params.put("jsoncallback", "apps123callback");
		StringBuffer url = new StringBuffer();
		url.append(ServerUrL).append("/Apps123/tabs_getHomePage.action");
		// The result arrives later through this fragment's httpRequestDidFinish or
		// httpRequestDidFail.
		request.post(this, url.toString(), params);

	}

	@Override
	public void select(int pos) {
		// Positions past the end of fragmentList are ignored. For example, with four tabs, menu
		// entry 5 (position 4) does nothing.
		if (pos <= fragmentList.size()-1) {
			AppsFragmentInfo selectedFragment = fragmentList.get(pos);
			// When LogOutJumpToMember returns true, the tap is consumed and nothing is pushed.
			if(selectedFragment!=null&&AppUtils.LogOutJumpToMember(getActivity(), selectedFragment)) {
				return;
			}
			if ((selectedFragment!=null) && AppUtils.EnterCarNo(mContext, selectedFragment)
					&& AppUtils.isLogin(mContext)) {
				// A card-number tab opened while logged in is replaced by the member tab info,
				// flagged as coming from the card number.
				selectedFragment = AppUtils.getMemberAppsFragmentInfo(getActivity());
				selectedFragment.setFromCardNo(true);
			}else{
				selectedFragment.setFromCardNo(false);
			}
			Bundle bundle = new Bundle();
			bundle.putString("fragment", selectedFragment.getClassName());
			bundle.putString("customizedTabId", selectedFragment.getCustomizeTabId());
			bundle.putString("sysTabName", selectedFragment.getSysTabName());
			bundle.putString("homePage", selectedFragment.getHomePage());
			bundle.putString("title", selectedFragment.getTitle());
			bundle.putInt("index", selectedFragment.getIndex());
			bundle.putBoolean("isFromCardNo", selectedFragment.isFromCardNo());
			
			if(selectedFragment.getSysTabName().equals("More")){
				// The returned More page is kept so that sendDirect can later forward tab ids into
				// it.
				moreFragment = (NavigationFragment) super.pushNext(selectedFragment.getClassName(), 
						true, bundle);
			}else{
				super.pushNext(selectedFragment.getClassName(), true, bundle);
			}
			
		
		}
	}

	// tabs from index 4 on are reached through the more page when there are more than five
	@Override
	public void sendDirect(String tabId, int index, boolean isAutoSend){
		// An auto send opens the target tab. For a tab behind More, select(4) opens More first and
		// Layout3MoreSendDirectTask hands the id on 50 ms later. For example, with 7 tabs and
		// index 5, More opens and then receives the id.
		if(isAutoSend){
			if(index < fragmentList.size()){
				if(index >= 4 && fragmentList.size() > 5){
					select(4);
					Handler handler = new Handler();
					handler.postDelayed(new Layout3MoreSendDirectTask(this, tabId, isAutoSend), 50);
				}else{
					select(index);
				}
			}
		}else{
			// Without auto send, only tabs behind More are forwarded, straight to the stored More
			// page, which must already be set. Other indices do nothing here.
			if(index >= 4 && fragmentList.size() > 5){
				((AppsDirectFragment)moreFragment).sendDirect(tabId, isAutoSend);
			}
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.homepage3_nar1:
			select(0);
			break;
		case R.id.homepage3_nar2:
			select(1);
			break;
		case R.id.homepage3_nar3:
			select(2);
			break;
		case R.id.homepage3_nar4:
			select(3);
			break;
		case R.id.homepage3_nar5:
			select(4);
			break;

		}
	}

	@Override
	public void httpRequestDidFail(HttpRequest request, String url) {

		onCancelLoadingDialog();

	}

	@Override
	public void httpRequestDidFinish(HttpRequest request, String url,
			String response) {
		onCancelLoadingDialog();
		// The loading dialog is closed before parsing, and a null result leaves mHomePageinfor
		// unchanged.
		JSONObject jsonObject = AppUtils.subStringToJSONObject(response);

		if (jsonObject != null) {
			mHomePageinfor = AppUtils.jsonPasonHomePage(jsonObject);

		}

	}

	@Override
	public void onCancelLoadingDialog() {

		// Guarded because the dialog is created only in initView.
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}

	}

}
