/*
 * Concrete container that inflates the base layout, records the screen size in static fields, and
 * builds the root NavigationFragment from a class name. init takes that name from intent extras on
 * create, and intCardNo takes it from an AppsFragmentInfo. Both store the fragment info and create
 * the class reflectively. They then hand it this activity through setCurrentFragmentActivity, give
 * it a bundle of the same fields, and push it as root into fragment_content. Finally they register
 * a parent activity, if any, as the title listener. The back key goes to the inherited back().
 */
package cn.tormerio.base;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import cn.tormerio.base.utilities.ReflectUtils;
import cn.tormerio.base.vo.AppsFragmentInfo;
import cn.tormerio.shell.ningxiameishibaoO2O.R;

import java.lang.reflect.Method;

public class AppsFragmentContainerActivity extends AppsFragmentActivity {

	/**
	 * Static, so each created instance overwrites the values with the default display's width and
	 * height.
	 */
	public static int screenWidth;
	public static int screenHeight;

	public AppsFragmentContainerActivity() {
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		// Uses the two-argument base onCreate so the views exist before init pushes the root
		// fragment.
		super.onCreate(savedInstanceState, R.layout.activity_base_container);
		screenWidth = getWindow().getWindowManager().getDefaultDisplay()
				.getWidth();
		screenHeight = getWindow().getWindowManager().getDefaultDisplay()
				.getHeight();
		init();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Restores the title from fragmentInfo after every resume.
		super.initTitle();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onBackPressed() {
		super.back();
	}

	public void init() {
		// Intent extras must be non-null. "fragment" must be the fully qualified name of a
		// NavigationFragment subclass with a no-argument constructor. Failures are printed, and
		// one before the assignment leaves rootFragment null, so back() then only notifies the
		// back listener.
		final String fragment = this.getIntent().getExtras()
				.getString("fragment");
		final String customizedTabId = this.getIntent().getExtras()
				.getString("customizedTabId");
		final String sysTabName = this.getIntent().getExtras()
				.getString("sysTabName");
		final String homePage = this.getIntent().getExtras()
				.getString("homePage");
		final String title = this.getIntent().getExtras().getString("title");
		index = this.getIntent().getExtras().getInt("index");
		boolean isFromCardNo = this.getIntent().getExtras()
				.getBoolean("isFromCardNo");
		initFragmentInfo(customizedTabId, fragment, title, sysTabName,
				homePage);
		try {
			Class<?> clazz = Class.forName(fragment);
			rootFragment = (NavigationFragment) clazz.newInstance();
			Method method = ReflectUtils.getDeclaredMethod(rootFragment,
					"setCurrentFragmentActivity",
					AppsFragmentActivity.class);
			method.invoke(rootFragment, new Object[] { this });
			Bundle bundle = new Bundle();
			bundle.putString("fragment", fragment);
			bundle.putString("customizedTabId", customizedTabId);
			bundle.putString("sysTabName", sysTabName);
			bundle.putString("homePage", homePage);
			bundle.putString("title", title);
			bundle.putInt("index", index);
			bundle.putBoolean("isFromCardNo", isFromCardNo);
			rootFragment.setBundle(bundle);
			rootFragment.pushRoot(R.id.fragment_content, true, bundle);
			Activity fragmentContainerActivity = this.getParent();
			// getParent is non-null only when this activity is embedded in a parent, and the cast
			// assumes that parent is an AppsFragmentActivity.
			if (fragmentContainerActivity != null)
				setFragmentContainerActivityListener((AppsFragmentActivity) fragmentContainerActivity);
		} catch (ClassNotFoundException cNFE) {
			cNFE.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same steps as init, with every value, including index and isFromCardNo, read from the given
	 * AppsFragmentInfo.
	 */
	public void intCardNo(final AppsFragmentInfo appsFragmentInfo) {
		final String fragment = appsFragmentInfo.getClassName();
		final String customizedTabId = appsFragmentInfo.getCustomizeTabId();
		final String sysTabName = appsFragmentInfo.getSysTabName();
		final String homePage = appsFragmentInfo.getHomePage();
		final String title = appsFragmentInfo.getTitle();
		index = appsFragmentInfo.getIndex();
		final boolean isFromCardNo = appsFragmentInfo.isFromCardNo();
		initFragmentInfo(customizedTabId, fragment, title, sysTabName,
				homePage);
		try {
			Class<?> clazz = Class.forName(fragment);
			rootFragment = (NavigationFragment) clazz.newInstance();
			Method method = ReflectUtils.getDeclaredMethod(rootFragment,
					"setCurrentFragmentActivity",
					AppsFragmentActivity.class);
			method.invoke(rootFragment, new Object[] { this });

			Bundle bundle = new Bundle();
			bundle.putString("fragment", fragment);
			bundle.putString("customizedTabId", customizedTabId);
			bundle.putString("sysTabName", sysTabName);
			bundle.putString("homePage", homePage);
			bundle.putString("title", title);
			bundle.putBoolean("isFromCardNo", isFromCardNo);
			bundle.putInt("index", index);
			rootFragment.setBundle(bundle);
			rootFragment.pushRoot(R.id.fragment_content, true, bundle);
			Activity fragmentContainerActivity = this.getParent();
			if (fragmentContainerActivity != null)
				setFragmentContainerActivityListener((AppsFragmentActivity) fragmentContainerActivity);
		} catch (ClassNotFoundException cNFE) {
			cNFE.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Forwards pause to the current fragment, if one is set.
	 */
	public void onContainerPause() {
		if (currentFragment != null)
			currentFragment.onPause();
	}

	public void onContainerResume() {
		if (currentFragment != null)
			currentFragment.onResume();
	}

	public void sendDirect(String fromTabName) {
		// Proceeds only when a homePage extra was supplied; sendDirectFromNormalTab does nothing
		// here.
		if (homePage != null) {
			sendDirectFromNormalTab(fromTabName);
		}
	}

	public void sendDirectFromNormalTab(String fromTabName) {

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
	}
}
