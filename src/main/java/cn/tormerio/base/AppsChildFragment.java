/*
 * Fragment nested inside a NavigationFragment, reusing that parent's hosting activity and, when
 * one exists, its support fragment manager.
 */
package cn.tormerio.base;

import android.annotation.SuppressLint;

/**
 * 子Fragment
 * 
 */
@SuppressLint("ValidFragment")
public class AppsChildFragment extends AppsFragment {

	public AppsChildFragment() {
		super();
	}

	public AppsChildFragment(NavigationFragment navigationFragment, int id) {
		super(navigationFragment.currentFragmentActivity, id);
		this.navigationFragment = navigationFragment;
		currentFragmentActivity = navigationFragment.currentFragmentActivity;
		// Guarded because the parent may not have an activity yet, in which case manager stays
		// unset.
		if (currentFragmentActivity != null)
			manager = currentFragmentActivity.getSupportFragmentManager();
	}

}
