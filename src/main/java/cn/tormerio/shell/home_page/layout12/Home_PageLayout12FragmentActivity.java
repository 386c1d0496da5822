/*
 * Hosts the layout-12 home screen: init creates the root Home_PageLayout12Fragment in
 * R.id.fragment_content, and loadFragmetList then gives it every tab including the More list, so
 * init must run first. onResume consumes a pending jump request left in AppUtils.pendingSendDirect
 * by setting jumpToList and calling sendDirect. sendDirectFromNormalTab resolves the requested tab
 * id to its position and either forwards the jump at once or posts it after a delay.
 */
package cn.tormerio.shell.home_page.layout12;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Window;

import cn.tormerio.base.AppsFragmentContainerActivity;
import cn.tormerio.base.DelayedSendDirectRunnable;
import cn.tormerio.base.utilities.AppUtils;
import cn.tormerio.base.utilities.LogUtils;
import cn.tormerio.base.vo.AppsDataInfo;
import cn.tormerio.base.vo.AppsFragmentInfo;
import cn.tormerio.shell.ningxiameishibaoO2O.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Home_PageLayout12 页面
 *
 */
public class Home_PageLayout12FragmentActivity extends AppsFragmentContainerActivity {

	private List<AppsFragmentInfo> homePageTabs = new ArrayList<AppsFragmentInfo>();

	/**
	 * 初始化根view
	 */
	@Override
	public void init() {

		rootFragment = new Home_PageLayout12Fragment(this, R.id.fragment_content);
		rootFragment.setFragmentListener(this);
		rootFragment.pushRoot(R.id.fragment_content, true, null);

	}

	public void loadFragmetList() {

		homePageTabs.clear();
		List<AppsFragmentInfo> allTabs = null;
		homePageTabs.addAll(AppsDataInfo.getInstance(this).getHomePageTabList());
		allTabs = AppsDataInfo.getInstance(this).getAllTabWithMoreList();
		
		rootFragment.setFragmentList(allTabs);
	}

	/*
	 * 重写系统的返回事件
	 */
	@Override
	public void onBackPressed() {
		super.back();
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content is set, so this call precedes
		// super.onCreate.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		this.init();
		this.loadFragmetList();
		test();
		getVersion();

	}

	@Override
	public void onResume() {
		String title = AppUtils.pendingSendDirect;
		if (!TextUtils.isEmpty(title)) {
			AppUtils.jumpToList = true;
			sendDirect(title);
		}
		super.onResume();
	}
	
	@Override
	public void sendDirectFromNormalTab(String title) {
		List<AppsFragmentInfo> tabList = AppsDataInfo.getInstance(this).getAllTabList();
		// The loop stops at the first tab whose id matches; its position i is the index passed on.
		for (int i = 0; i < tabList.size(); i++) {
			AppsFragmentInfo  tabInfo = tabList.get(i);
			LogUtils.e("====" + i, "|" + tabInfo.getCustomizeTabId());
			if(tabInfo.getCustomizeTabId().equals(title)){
				LogUtils.e("====", "|" + title);
				Home_PageLayout12Fragment rootFragment = (Home_PageLayout12Fragment) this.rootFragment;
				// If the matched tab is already showing, it is driven directly, and a Flexi-Form
				// tab is marked to show its list when jumpToList is set.
				if (currentFragment != null && currentFragment.fragmentInfo != null && currentFragment.fragmentInfo.getCustomizeTabId().equals(title)) {
					if (currentFragment.fragmentInfo.getSysTabName().equals("Flexi-Form")) 
					{
						if(AppUtils.jumpToList){
							currentFragment.fragmentInfo.setFlexiformlist("jumptoList");
							AppUtils.jumpToFlexiformList = true;
						}
					}
					AppUtils.jumpToList = false;
					rootFragment.sendDirect(title, i, false);
				}else {
					// Otherwise the jump is posted one second later through
					// DelayedSendDirectRunnable.
					new Handler().postDelayed(new DelayedSendDirectRunnable(rootFragment,title,i), 1000);
				}
				break;
			}
		}
		// Cleared whether or not a tab matched, so each pending request is handled once.
		AppUtils.pendingSendDirect = null;
	}
}
