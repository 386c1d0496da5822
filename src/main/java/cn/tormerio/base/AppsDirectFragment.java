/*
 * NavigationFragment variant with an empty sendDirect hook that subclasses override to receive a
 * string and a search flag passed between fragments.
 */
package cn.tormerio.base;

import android.annotation.SuppressLint;

@SuppressLint("ValidFragment")
public class AppsDirectFragment extends NavigationFragment {

	public AppsDirectFragment() {
		super();
	}

	public AppsDirectFragment(AppsFragmentActivity appsFragmentActivity,
			int index) {
		super(appsFragmentActivity, index);
	}

	/**
	 * 供子类复写，用于Fragment之间传值
	 * 
	 * @Title: sendDirect
	 * @param direct
	 */
	public void sendDirect(String direct, boolean isSearch) {
	}
}
