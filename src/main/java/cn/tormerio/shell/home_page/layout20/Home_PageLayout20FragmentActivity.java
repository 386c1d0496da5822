/*
 * Hosts the layout-20 home page: onCreate builds the root fragment and gives it every tab from
 * AppsDataInfo, and onResume forwards any pending push target. sendDirectFromNormalTab turns a tab
 * id into its index and then either jumps at once or schedules the jump, reading and clearing the
 * static flags in AppUtils.
 */
package cn.tormerio.shell.home_page.layout20;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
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

public class Home_PageLayout20FragmentActivity extends AppsFragmentContainerActivity implements
		View.OnClickListener {
	/** 选项卡内容集合 */
	private List<AppsFragmentInfo> tabList = new ArrayList<AppsFragmentInfo>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The no-title feature has to be requested before any content is set, so it runs ahead of
		// super.onCreate.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		// 初始化布局
		init();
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

	@Override
	public void init() {
		// Guarded so that a second call keeps the existing root fragment instead of pushing a new
		// one.
		if (rootFragment == null) {
			rootFragment = new Home_PageLayout20Fragment(this,
					R.id.fragment_content);
			rootFragment.setFragmentListener(this);
			rootFragment.pushRoot(R.id.fragment_content, true, null);
		}
	}

	/** 取得选项卡集合 **/
	public void loadFragmetList() {
		tabList.clear();
		List<AppsFragmentInfo> list = AppsDataInfo.getInstance(this)
				.getAllTabList();
		tabList.addAll(list);
		// Must run after init, which creates rootFragment. The fragment gets the list object
		// itself, while tabList keeps a copy of its entries.
		rootFragment.setFragmentList(list);
	}

	@Override
	public void onBackPressed() {
		super.back();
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
		// Finds the first tab whose id matches: ids [a, b, c] with "b" give start 1, the index
		// passed on to the fragment.
		while (start < tempList.size()) {
			AppsFragmentInfo fragmentInfo = tempList.get(start);
			LogUtils.e("====" + start, "|" + fragmentInfo.getCustomizeTabId());
			if (fragmentInfo.getCustomizeTabId().equals(customizeTabId)) {
				LogUtils.e("====", "|" + customizeTabId);
				Home_PageLayout20Fragment rootFragment20 = (Home_PageLayout20Fragment) rootFragment;
				// Jumps at once only when the current fragment already shows the target tab; any
				// other case is deferred.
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
					rootFragment20.sendDirect(customizeTabId, start, false);
				} else {
					// The target tab is not showing yet, so the jump is handed to a
					// DelayedSendDirectRunnable posted 1000 ms later.
					new Handler().postDelayed(new DelayedSendDirectRunnable(rootFragment20, customizeTabId, start), 1000);
				}
				break;
			}
			start++;
		}
		// Cleared whether or not a tab matched, so an unknown id is dropped rather than retried on
		// the next resume.
		AppUtils.pendingSendDirect = null;
	}
}
