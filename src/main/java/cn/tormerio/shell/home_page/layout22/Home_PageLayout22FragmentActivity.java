/*
 * Hosts the layout-22 home page in the same way as layout 21. The fragment receives the tabs
 * including the "more" entry, while tabList keeps the home-page tabs. On resume, a pending push id
 * in AppUtils is resolved to its index in the full tab list, and the jump is made either at once
 * or through a runnable posted one second later.
 */
package cn.tormerio.shell.home_page.layout22;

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

public class Home_PageLayout22FragmentActivity extends
		AppsFragmentContainerActivity {

	/** 选项卡内容集合 */
	private List<AppsFragmentInfo> tabList = new ArrayList<AppsFragmentInfo>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The no-title feature has to be requested before any content is set, so it runs ahead of
		// super.onCreate.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		// 初始化布局
		rootFragment = new Home_PageLayout22Fragment(this, R.id.fragment_content);
		rootFragment.setFragmentListener(this);
		rootFragment.pushRoot(R.id.fragment_content, true, null);
		// 取得选项卡集合
		loadFragmetList();
		test();
		// 获取版本号
		getVersion();
	}

	@Override
	public void onResume() {
		// 推送
		if (!TextUtils.isEmpty(AppUtils.pendingSendDirect)) {
			// Set before the jump so that a Flexi-Form target opens its list.
			AppUtils.jumpToList = true;
			if (!TextUtils.isEmpty(AppUtils.pendingSendDirect))
				sendDirect(AppUtils.pendingSendDirect);
		}
		super.onResume();
	}

	/** 取得选项卡集合 **/
	public void loadFragmetList() {
		tabList.clear();

		List<AppsFragmentInfo> list = AppsDataInfo.getInstance(this)
				.getHomePageTabList();
		List<AppsFragmentInfo> tabsWithMore = AppsDataInfo.getInstance(this)
				.getAllTabWithMoreList();
		tabList.addAll(list);
		// The fragment gets tabsWithMore while tabList holds the home-page tabs, so the two lists
		// can differ in length and order.
		rootFragment.setFragmentList(tabsWithMore);
	}

	/**
	 * 跳转到指定选项卡
	 */
	@Override
	public void sendDirectFromNormalTab(String customizeTabId) {
		// 判断进入
		int start = 0;
		List<AppsFragmentInfo> tempList = AppsDataInfo.getInstance(this)
				.getAllTabList();
		// A linear search stops at the first matching id: ids [x, y, z] with "z" give start 2.
		while (start < tempList.size()) {
			AppsFragmentInfo fragmentInfo = tempList.get(start);
			LogUtils.e("====" + start, "|" + fragmentInfo.getCustomizeTabId());
			if (fragmentInfo.getCustomizeTabId().equals(customizeTabId)) {
				LogUtils.e("====", currentFragment + " |" + customizeTabId);
				Home_PageLayout22Fragment rootFragment22 = (Home_PageLayout22Fragment) rootFragment;
				if (currentFragment != null
						&& currentFragment.fragmentInfo != null
						&& currentFragment.fragmentInfo
								.getCustomizeTabId().equals(customizeTabId)) {
					if (currentFragment.fragmentInfo
							.getSysTabName().equals("Flexi-Form")
							&& AppUtils.jumpToList) {
						currentFragment.fragmentInfo
								.setFlexiformlist("jumptoList");
						AppUtils.jumpToFlexiformList = true;
					}
					AppUtils.jumpToList = false;
					rootFragment22.sendDirect(customizeTabId, start, false);
				} else {
					// The target tab is not showing yet, so the jump is posted to run after 1000
					// ms.
					new Handler().postDelayed(new DelayedSendDirectRunnable(rootFragment22, customizeTabId, start), 1000);
				}
				break;
			}
			start++;
		}
		// Cleared even when no tab matched, so the id is not retried.
		AppUtils.pendingSendDirect = null;
	}
}
