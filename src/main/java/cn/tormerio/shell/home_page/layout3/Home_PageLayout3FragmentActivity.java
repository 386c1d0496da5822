/*
 * Container activity for the layout 3 home page. On creation it builds and pushes a
 * Home_PageLayout3Fragment as root and gives it the tab list that includes More. On each resume it
 * routes a pending tab id from AppUtils.pendingSendDirect to that tab. Routing looks the id up in
 * the full tab list. It then either forwards the id immediately, when that tab is already current,
 * or posts a DelayedSendDirectRunnable that runs after 1000 ms.
 */
package cn.tormerio.shell.home_page.layout3;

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

public class Home_PageLayout3FragmentActivity extends AppsFragmentContainerActivity {

	private List<AppsFragmentInfo> fragmentInfoList = new ArrayList<AppsFragmentInfo>();
	
	public void loadFragmetList(){
		fragmentInfoList.clear();
		List<AppsFragmentInfo> homePageFragmentList = AppsDataInfo.getInstance(this).getHomePageTabList();
		List<AppsFragmentInfo> fragmentListWithMore = AppsDataInfo.getInstance(this).getAllTabWithMoreList();
		fragmentInfoList.addAll(homePageFragmentList);
		// The root receives the list with More, while fragmentInfoList keeps only the home page
		// tabs.
		rootFragment.setFragmentList(fragmentListWithMore);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before content is added, so this call comes ahead of
		// super.onCreate.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		rootFragment = new Home_PageLayout3Fragment(this, R.id.fragment_content);
		rootFragment.setFragmentListener(this);
		rootFragment.pushRoot(R.id.fragment_content, true, null);
		// This must follow the root setup above, since it hands the tab list to rootFragment.
		loadFragmetList();
		test();
		getVersion();
	}
	
	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onResume()
	 */
	@Override
	public void onResume() {
		// A pending tab id is consumed on resume. jumpToList marks the jump as such a request
		// until the tab is reached.
		String tabId = AppUtils.pendingSendDirect;
		if(!TextUtils.isEmpty(tabId)){
			// Set before sendDirect, so a Flexi-Form target reached directly is switched to its
			// list view.
			AppUtils.jumpToList = true;
			sendDirect(tabId);
		}
		super.onResume();
	}
	
	@Override
	public void sendDirectFromNormalTab(String tabId){
		List<AppsFragmentInfo> fragmentList = AppsDataInfo.getInstance(this).getAllTabList();
		for(int i=0;i<fragmentList.size();i++){
			AppsFragmentInfo tabInfo = fragmentList.get(i);
			LogUtils.e("===="+i, "|"+tabInfo.getCustomizeTabId());
			if(tabInfo.getCustomizeTabId().equals(tabId)) {
				LogUtils.e("====", currentFragment+" |"+tabId);
				Home_PageLayout3Fragment fragment = (Home_PageLayout3Fragment)rootFragment;
				if(currentFragment!=null&&currentFragment.fragmentInfo!=null&&currentFragment.fragmentInfo.getCustomizeTabId().equals(tabId)){
					if(currentFragment.fragmentInfo.getSysTabName().equals("Flexi-Form")){
						if(AppUtils.jumpToList){
							currentFragment.fragmentInfo.setFlexiformlist("jumptoList");
							AppUtils.jumpToFlexiformList = true;
						}
					}
					
					AppUtils.jumpToList = false;
					// With isAutoSend false, the root fragment forwards only positions from 4
					// onward, and only when there are more than five tabs, to its More page.
					fragment.sendDirect(tabId, i, false);
				}else{
					// On the delayed path, the runnable receives the tab id and its index one
					// second later.
					new Handler().postDelayed(new DelayedSendDirectRunnable(fragment, tabId, i), 1000);
				}
				break;
			}
		}
		
		// Cleared even when no tab matched, so an unknown id is not retried on the next resume.
		AppUtils.pendingSendDirect = null;
	}
}
