/*
 * Hosts Home_PageLayout8Fragment as the root of fragment_content and gives it the full tab list,
 * including More. onResume checks AppUtils.pendingSendDirect for a tab id to jump to.
 * sendDirectFromNormalTab finds that id's position in the full tab list. If the current fragment
 * already shows that tab, it calls the root's sendDirect with isDirect false; otherwise it posts a
 * DelayedSendDirectRunnable after 1000 ms.
 */
package cn.tormerio.shell.home_page.layout8;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Window;

import cn.tormerio.base.AppsFragmentContainerActivity;
import cn.tormerio.base.DelayedSendDirectRunnable;
import cn.tormerio.base.utilities.LogUtils;
import cn.tormerio.base.utilities.AppUtils;
import cn.tormerio.base.vo.AppsDataInfo;
import cn.tormerio.base.vo.AppsFragmentInfo;
import cn.tormerio.shell.ningxiameishibaoO2O.R;

import java.util.ArrayList;
import java.util.List;

public class Home_PageLayout8FragmentActivity extends AppsFragmentContainerActivity {
	/**
	 * Refilled by loadFragmetList from the home-page tabs. The root fragment receives the separate
	 * list that includes More.
	 */
	private List<AppsFragmentInfo> homePageTabs = new ArrayList<AppsFragmentInfo>();

	public void loadFragmetList() {
		// Cleared first so repeated loads do not duplicate entries.
		homePageTabs.clear();
		List<AppsFragmentInfo> fragmentlist = AppsDataInfo.getInstance(this).getHomePageTabList();
		List<AppsFragmentInfo> menu = AppsDataInfo.getInstance(this)
				.getAllTabWithMoreList();
		homePageTabs.addAll(fragmentlist);
		rootFragment.setFragmentList(menu);

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Android requires window features before content is added, so this must come before
		// super.onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		// The root must be created here before loadFragmetList hands it the menu list.
		rootFragment = new Home_PageLayout8Fragment(this, R.id.fragment_content);
		rootFragment.setFragmentListener(this);
		rootFragment.pushRoot(R.id.fragment_content, true, null);
		// # 加载fragment数据
		loadFragmetList();
		// 加载其他数据
		test();
		getVersion();
	}

	 @Override
	 public void onResume() {
	 String customizedTabId = AppUtils.pendingSendDirect;
	 // jumpToList is raised before sending so a Flexi-Form tab that is already showing switches to
	 // its list view.
	 if (!TextUtils.isEmpty(customizedTabId)) {
		 AppUtils.jumpToList = true;
	 sendDirect(customizedTabId);
	 }
	 super.onResume();
	 }

	@Override
	public void sendDirectFromNormalTab(String customizedTabId) {
		List<AppsFragmentInfo> appsFragmentInfos = AppsDataInfo.getInstance(this).getAllTabList();
		// i is the tab's position in the full list and becomes the index passed to sendDirect. The
		// break means the first matching id wins.
		for (int i = 0; i < appsFragmentInfos.size(); i++) {
			AppsFragmentInfo appsFragmentInfo = appsFragmentInfos.get(i);
			LogUtils.e("====" + i, "|" + appsFragmentInfo.getCustomizeTabId());
			if (appsFragmentInfo.getCustomizeTabId().equals(customizedTabId)) {
				LogUtils.e("====", currentFragment + " |" + customizedTabId);
				final Home_PageLayout8Fragment rootfragment = (Home_PageLayout8Fragment) rootFragment;
				if (currentFragment != null && currentFragment.fragmentInfo != null
						&& currentFragment.fragmentInfo.getCustomizeTabId().equals(customizedTabId)) {
					if (currentFragment.fragmentInfo.getSysTabName().equals("Flexi-Form")
							&& AppUtils.jumpToList) {
						currentFragment.fragmentInfo.setFlexiformlist("jumptoList");
						AppUtils.jumpToFlexiformList = true;
					}
					// Reset after any use so later jumps do not carry the list request.
					AppUtils.jumpToList=false;
					rootfragment.sendDirect(customizedTabId, i, false);
				} else {
					// When another fragment is showing, the jump is delayed by 1000 ms.
					new Handler().postDelayed(new DelayedSendDirectRunnable(rootfragment, customizedTabId, i), 1000);
				}
				break;
			}
		}
		// Cleared whether or not a tab matched, so the next onResume does not repeat the jump.
		AppUtils.pendingSendDirect = null;
	}

}
