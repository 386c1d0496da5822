/*
 * Contract the hosting activity implements so fragments can drive the shared chrome: title,
 * navigation bar, share and back buttons, progress bar, container layout, and which fragment
 * counts as current. AppsFragment casts its activity to this in onCreate and passes itself to most
 * methods.
 */
package cn.tormerio.base;

import android.view.View;
import android.widget.Button;

public interface AppsFragmentListener {

	public void appsFragmentSetTitle(AppsFragment fragment, String title);

	public void appsFragmentShowNavigationBar(AppsFragment fragment,
			boolean show);

	/**
	 * Get navigation view
	 */
	public View appsFragmentGetNavigationView();

	public View getFragmentContainerLayout();

	/**
	 * Get the currently displayed Fragment
	 */
	public AppsFragment appsFragmentGetCurrentFragment(AppsFragment fragment);

	public void appsFragmentInitNavigationBar(AppsFragment fragment);

	/**
	 * Set Current displayed Fragment
	 */
	public void appsFragmentSetCurrentFragment(AppsFragment fragment);

	public void appsFragmentsetShareBtINVISIBLE(AppsFragment fragment);

	public void appsFragmentProgressBartINVISIBLE(AppsFragment fragment);

	public void appsFragmentProgressBarVisiable(AppsFragment fragment);

	public void appsFragmentsetShareBtFlexiClicktListener(
			AppsFragment fragment,
			AppsFlexFormButtonListener appsFlexFormButtonListener);

	public void appsFragmentsetShareBtClicktListener(AppsFragment fragment,
			AppsShareButtonListener shareBtListener);

	public Button appsFragmentgetShareBt(AppsFragment fragment);

	public void appsFragmentsetShareBtVisiable(AppsFragment fragment);

	public void appsFragmentsetBackBtnVisible(AppsFragment fragment);

	public void appsFragmentsetBackBtnInVisible(AppsFragment fragment);

}
