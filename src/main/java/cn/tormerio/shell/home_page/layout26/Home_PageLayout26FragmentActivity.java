/*
 * Container activity for the layout 26 home page. On creation it fills the root fragment's tab
 * lists. On every resume it consumes a tab id left in AppUtils.pendingSendDirect and routes it to
 * the matching tab. Routing finds the tab's position in the full tab list. It then either forwards
 * the id at once, when the current fragment already shows that tab, or hands it to a
 * DelayedSendDirectRunnable that runs 1000 ms later.
 */
package cn.tormerio.shell.home_page.layout26;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import cn.tormerio.base.AppsFragmentContainerActivity;
import cn.tormerio.base.DelayedSendDirectRunnable;
import cn.tormerio.base.utilities.AppUtils;
import cn.tormerio.base.utilities.LogUtils;
import cn.tormerio.base.vo.AppsDataInfo;
import cn.tormerio.base.vo.AppsFragmentInfo;

import java.util.ArrayList;
import java.util.List;

public class Home_PageLayout26FragmentActivity extends AppsFragmentContainerActivity{
	
	private List<AppsFragmentInfo> fragmentInfoList = new ArrayList<>();
	
	public void loadFragmetList(){
		// Cleared first, so calling this again does not append a second copy of the tabs.
		fragmentInfoList.clear();
		List<AppsFragmentInfo> fragmentList = AppsDataInfo.getInstance(this).getAllTabList();
		List<AppsFragmentInfo> fragmentListWithMore = AppsDataInfo.getInstance(this).getAllTabWithMoreList();
		fragmentInfoList.addAll(fragmentList);
		rootFragment.setFragmentList(fragmentList);
		rootFragment.setFragmentList(fragmentListWithMore);
		
	}
	
	@Override
	@SuppressLint("NewApi")
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getFragmentContainerLayout().setBackgroundColor(Color.WHITE);
		// super.onCreate's init() has pushed the root already; calling it again pushed a second root
		loadFragmetList();
		test();
		getVersion();
	}
	
	@Override
	public void onBackPressed() {
		// Back presses are delegated to the container's back() instead of Activity.onBackPressed.
		super.back();
	}
	
	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onResume()
	 */
	@Override
	public void onResume() {
		// A tab id left pending while the activity was away is handled on resume. jumpToList
		// marks the jump as such a request until the target tab is reached.
		String tabId = AppUtils.pendingSendDirect;
		if(!TextUtils.isEmpty(tabId)){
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
			// i is the tab's position in the full tab list and is passed on with the id.
			if(tabInfo.getCustomizeTabId().equals(tabId)) {
				LogUtils.e("====", "|"+tabId);
				Home_PageLayout26Fragment fragment = (Home_PageLayout26Fragment)rootFragment;
				// This branch means the requested tab is already on screen, so the jump is sent at
				// once with isAutoSend false.
				if(currentFragment!=null&&currentFragment.fragmentInfo!=null&&currentFragment.fragmentInfo.getCustomizeTabId().equals(tabId)){
					if(currentFragment.fragmentInfo.getSysTabName().equals("Flexi-Form")){
						if(AppUtils.jumpToList){
							// For a Flexi-Form tab reached through a pending request, the list
							// view is requested by marking the tab info and setting
							// jumpToFlexiformList.
							currentFragment.fragmentInfo.setFlexiformlist("jumptoList");
							AppUtils.jumpToFlexiformList = true;
						}
					}
					
					AppUtils.jumpToList = false;
					fragment.sendDirect(tabId, i, false);
				}else{
					// Otherwise the forward runs one second later, carrying the tab id and its
					// index.
					new Handler().postDelayed(new DelayedSendDirectRunnable(fragment, tabId, i), 1000);
				}
				break;
			}
		}
		
		// Cleared whether or not a tab matched, so an unknown id is dropped instead of being
		// retried on every resume.
		AppUtils.pendingSendDirect = null;
	}
}
