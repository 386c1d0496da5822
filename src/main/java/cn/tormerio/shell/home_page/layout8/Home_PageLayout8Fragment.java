/*
 * Home-page fragment that shows a logo, a background and four labelled buttons, and routes taps
 * and direct jumps to the tabs in fragmentList. onCreateView reads the tab id and server address,
 * then initView styles the views from AppsDataInfo and initData posts a home-page request whose
 * result the HttpRequestListener callbacks parse into mHomePageinfor. Each button tap calls select
 * with an index from 0 to 3, which builds a Bundle from the chosen tab and pushes that tab's
 * fragment. A pushed "More" tab is kept in moreFragment. sendDirect uses moreFragment to reach
 * tabs that only exist behind More.
 */
package cn.tormerio.shell.home_page.layout8;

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

import cn.tormerio.base.AppsFragmentActivity;
import cn.tormerio.base.NavigationFragment;
import cn.tormerio.base.AppsDirectFragment;
import cn.tormerio.base.utilities.AppUtils;
import cn.tormerio.base.utilities.ResourceUtils;
import cn.tormerio.base.utilities.HttpRequest;
import cn.tormerio.base.utilities.HttpRequestListener;
import cn.tormerio.base.views.LoadingDialog;
import cn.tormerio.base.views.LoadingCancelListener;
import cn.tormerio.base.vo.AppsDataInfo;
import cn.tormerio.base.vo.AppsFragmentInfo;
import cn.tormerio.base.vo.HomePageinfor;
import cn.tormerio.shell.ningxiameishibaoO2O.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class Home_PageLayout8Fragment extends NavigationFragment implements View.OnClickListener, HttpRequestListener, LoadingCancelListener {

	/*** 主页 **/
	private String customizedTabId, ServerUrL;
	private TextView homepage8_company, homepage8_rec, homepage8_list, homepage_more;

	private RelativeLayout homepage8_bg;
	// 底部LOGO图片的地址
	private String logoImageUrl = "";
	private ImageView back_logo;

	/**
	 * 加载对话框
	 */
	protected LoadingDialog loadingDialog;

	/* 主页首页 */
	private HomePageinfor mHomePageinfor = null;

	/**
	 * Created on the first initData call and reused afterwards.
	 */
	HttpRequest request;
	private Context mContext;

	/**
	 * Assigned by select only when the pushed tab's sys tab name is "More". It stays null until
	 * then. sendDirect and DirectSendRunnable cast it to AppsDirectFragment.
	 */
	NavigationFragment moreFragment;

	public Home_PageLayout8Fragment() {
		super();
	}

	public Home_PageLayout8Fragment(AppsFragmentActivity ac, int id) {
		super(ac, id);
	}

	/**
	 * LOGO图片
	 * 
	 */
	public void fitSreemSize(Bitmap bit) {
		// The size comes from a fixed 230 by 60 design box. Index 0 of the first fitSize result is
		// the width, and index 1 of a second call made with that width is the height.
		int[] fitSize = ResourceUtils.fitSize(getActivity(), 230, 60);
		int width = fitSize[0];
		int[] fitSize2 = ResourceUtils.fitSize(getActivity(), width, 60);
		int height = fitSize2[1];
		// The cast requires image_view_logo to sit inside a LinearLayout. Any other parent throws
		// ClassCastException here.
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) back_logo
				.getLayoutParams();
		lp.width = width;
		lp.height = height;

		back_logo.setLayoutParams(lp);
	}

	@Override
	public void httpRequestDidFail(HttpRequest request, String url) {
		// On failure the loading dialog is dismissed and mHomePageinfor keeps its previous value.
		onCancelLoadingDialog();
	}

	@Override
	public void httpRequestDidFinish(HttpRequest request, String url, String responseObject) {
		onCancelLoadingDialog();

		JSONObject jsonObject;
		// When the response cannot be turned into JSON, mHomePageinfor is left unchanged, which
		// means null on the first load.
		jsonObject = AppUtils.subStringToJSONObject(responseObject);
		if (null != jsonObject) {
			mHomePageinfor = AppUtils.jsonPasonHomePage(jsonObject);
		}
	}

	public void initData() {
		if (request == null) {
			request = new HttpRequest(getActivity());
		}

		Map<String, String> params = new HashMap<String, String>();
		// This local shadows the field and is read again from fragmentInfo.
		String customizedTabId = this.fragmentInfo.getCustomizeTabId();
		params.put("customizetabId", customizedTabId);
		params.put("jsoncallback", "apps123callback");
		StringBuffer sb = new StringBuffer();
		sb.append(ServerUrL).append("/Apps123/tabs_getHomePage.action");
		// This fragment is the listener, so the result comes back through httpRequestDidFinish or
		// httpRequestDidFail.
		request.post(this, sb.toString(), params);

	}

	public void initView(View fragmentRoot) {
		mContext = getActivity();

		// Passing this as the cancel listener routes a user cancel to onCancelLoadingDialog.
		loadingDialog = new LoadingDialog(mContext, R.style.LoadingDialog, this);
		AppsDataInfo.getInstance(getActivity()).getAllTabList();
		/** LOGO图片 **/
		back_logo = (ImageView) fragmentRoot.findViewById(R.id.image_view_logo);
		Bitmap logoBitmap = AppsDataInfo.getInstance(mContext).getHomepageLayoutLogo();
		// Each stored bitmap is applied only when present. Otherwise the layout's own background
		// stays.
		if (logoBitmap != null) {
			fitSreemSize(logoBitmap);
			back_logo.setBackgroundDrawable(new BitmapDrawable(logoBitmap));
		}

		LinearLayout homepage = (LinearLayout) fragmentRoot.findViewById(R.id.homepage8);
		Bitmap mBitmap = AppsDataInfo.getInstance(mContext).getHomepageMenuBackground();
		if (mBitmap != null)
			homepage.setBackgroundDrawable(new BitmapDrawable(mBitmap));

		homepage8_bg = (RelativeLayout) fragmentRoot.findViewById(R.id.homepage_bg_img);
		Bitmap mBitmapBg = AppsDataInfo.getInstance(mContext).getHomepageBackground();
		if (mBitmapBg != null)
			homepage8_bg.setBackgroundDrawable(new BitmapDrawable(mBitmapBg));

		// The same colour string is parsed for each of the four labels. A bad or missing value
		// throws, and the empty catch keeps the layout's colour for that label.
		String textcolor = ResourceUtils.getTextColor(AppsDataInfo.getInstance(getActivity()).getHomePageTextColor());

		homepage8_company = (TextView) fragmentRoot.findViewById(R.id.homepage8_company);
		try {
			homepage8_company.setTextColor(Color.parseColor(textcolor));
		} catch (Exception e) {
		}
		
		homepage8_rec = (TextView) fragmentRoot.findViewById(R.id.homepage8_rec);
		try {
			homepage8_rec.setTextColor(Color.parseColor(textcolor));
		} catch (Exception e) {
		}
		homepage8_list = (TextView) fragmentRoot.findViewById(R.id.homepage8_list);
		try {
			homepage8_list.setTextColor(Color.parseColor(textcolor));
		} catch (Exception e) {
		}
		
		homepage_more = (TextView) fragmentRoot.findViewById(R.id.homepage8_more);
		try {
			homepage_more.setTextColor(Color.parseColor(textcolor));
		} catch (Exception e) {
		}
		
		// Titles come from the first four home-page tabs in order. With two tabs, only company and
		// rec are relabelled and the other two keep their layout text.
		if (!AppsDataInfo.getInstance(getActivity()).isHomePageTextHidden()) {
			List<AppsFragmentInfo> tablist = AppsDataInfo.getInstance(getActivity()).getHomePageTabList();
			if(tablist.size()>0){
				homepage8_company.setText(tablist.get(0).getTitle());
			}
			if(tablist.size()>1){
				homepage8_rec.setText(tablist.get(1).getTitle());
			}
			if(tablist.size()>2){
				homepage8_list.setText(tablist.get(2).getTitle());
			}
			if(tablist.size()>3){
				homepage_more.setText(tablist.get(3).getTitle());
			}
			
			
		}
		
		// These four buttons map to indices 0 to 3 in onClick.
		fragmentRoot.findViewById(R.id.homepage8_nar1).setOnClickListener(this);
		fragmentRoot.findViewById(R.id.homepage8_nar2).setOnClickListener(this);
		fragmentRoot.findViewById(R.id.homepage8_nar3).setOnClickListener(this);
		fragmentRoot.findViewById(R.id.homepage8_nar4).setOnClickListener(this);
	}

	@Override
	public void onCancelLoadingDialog() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}

	@Override
	public void onClick(View v) {
		// Views other than the four buttons are ignored.
		switch (v.getId()) {
		case R.id.homepage8_nar1:
			select(0);
			break;
		case R.id.homepage8_nar2:
			select(1);
			break;
		case R.id.homepage8_nar3:
			select(2);
			break;
		case R.id.homepage8_nar4:
			select(3);
			break;

		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The fields must be set before initView and initData run, because initData builds its URL
		// from ServerUrL.
		View contentView = inflater.inflate(R.layout.fragment_home_page_layout8, container, false);
		customizedTabId = fragmentInfo.getCustomizeTabId();
		ServerUrL = AppsDataInfo.getInstance(getActivity()).getServer();
		initView(contentView);
		initData();
		return contentView;
	}

	/** 默认主页用来连接二级菜单的接口 **/
	@Override
	public void select(int index) {
		// An index past the end of fragmentList is ignored. A negative index is not checked here.
		if (index > fragmentList.size() - 1) {
			return;
		}
		AppsFragmentInfo fragmentInfo = fragmentList.get(index);
		// When LogOutJumpToMember returns true for the tab, select does nothing more.
		if (null != fragmentInfo && AppUtils.LogOutJumpToMember(getActivity(), fragmentInfo)) {

		} else {
			if (fragmentInfo != null) {
				/** 判断进入操作 **/
				if (AppUtils.EnterCarNo(mContext, fragmentInfo)) {
					if (AppUtils.isLogin(mContext)) {
						fragmentInfo = AppUtils.getMemberAppsFragmentInfo(getActivity());
						fragmentInfo.setFromCardNo(true);

					} else {
						fragmentInfo.setFromCardNo(false);
					}

				} else {
					fragmentInfo.setFromCardNo(false);

				}
			}
			Bundle bundle = new Bundle();
			bundle.putString("fragment", fragmentInfo.getClassName());
			bundle.putString("customizedTabId", fragmentInfo.getCustomizeTabId());
			bundle.putString("sysTabName", fragmentInfo.getSysTabName());
			bundle.putString("homePage", fragmentInfo.getHomePage());
			bundle.putString("title", fragmentInfo.getTitle());
			bundle.putInt("index", fragmentInfo.getIndex());
			bundle.putBoolean("isFromCardNo", fragmentInfo.isFromCardNo());

			/** 二级的MORE也走了这一步 **/
			if (fragmentInfo.getSysTabName().equals("More")) {
				moreFragment = (NavigationFragment) super.pushNext(
						fragmentInfo.getClassName(), true, bundle);
			} else {
				super.pushNext(fragmentInfo.getClassName(), true, bundle);
			}
		}

	}

	@Override
	public void sendDirect(String customizedTabId, final int index, final boolean isDirect) {
		// Example with six tabs: index 1 calls select(1). Index 4 calls select(3) to open More,
		// then after 50 ms DirectSendRunnable asks moreFragment to open the tab. With four tabs,
		// index 3 is selected directly. An index at or past the list size does nothing.
		if (isDirect) {
			if (fragmentList.size() > index) {

				if (index < 3 || fragmentList.size() <= 4) {
					select(index);
				} else {
					select(3);
					new Handler().postDelayed(new DirectSendRunnable(this, customizedTabId, isDirect), 50);
				}
			}
		} else {

			// The non-direct path only forwards tabs beyond the first three when More exists. It
			// relies on moreFragment having been set by an earlier select of the More tab.
			if (index >= 3 && fragmentList.size() > 4) {
				((AppsDirectFragment) moreFragment).sendDirect(customizedTabId, isDirect);
			}

		}
	}

}
