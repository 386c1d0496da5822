/*
 * Base fragment for pages shown in one container, with the page stack kept by a root
 * NavigationFragment. On attach it registers with FragmentRepository to get a unique tag, and on
 * detach it removes itself by that tag. onCreate takes the hosting activity as an
 * AppsFragmentListener. Most UI requests (title, navigation bar, share and back buttons, progress
 * bar, current fragment) are forwarded to that listener and dropped while it is null. Page changes
 * go through FragmentManager transactions built by replace, remove and detach, while currentIndex
 * and AppsFragmentList track the stack alongside the back stack.
 */
package cn.tormerio.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import cn.tormerio.base.utilities.AppUtils;
import cn.tormerio.base.utilities.AsyncImageLoader;
import cn.tormerio.base.vo.AppsFragmentInfo;
import cn.tormerio.shell.ningxiameishibaoO2O.R;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class AppsFragment extends TaggedFragment {

	/**
	 * Tab information of this fragment
	 */
	public AppsFragmentInfo fragmentInfo = new AppsFragmentInfo();

	/**
	 * Tab Fragment array
	 */
	public List<AppsFragmentInfo> fragmentList = new ArrayList<AppsFragmentInfo>();

	/**
	 * False at construction and again after each onCreate; set to true in onDestroy.
	 */
	public boolean isDestroyed = false;

	/**
	 * More button identification
	 */
	protected boolean fromMore = false;

	/**
	 * Current page index
	 */
	public int currentIndex = -1;

	/**
	 * Should record fragment
	 */
	protected boolean isRecordFragment = true;

	/**
	 * Fragments pushed on the navigation stack
	 */
	protected ArrayList<AppsFragment> AppsFragmentList = new ArrayList<AppsFragment>();

	/**
	 * Fragment manager of the current activity
	 */
	protected FragmentManager manager;

	/**
	 * Current activity where Fragment
	 */
	protected AppsFragmentActivity currentFragmentActivity;

	/**
	 * Set from the hosting activity in onCreate; until then every forwarding method below does
	 * nothing or returns null.
	 */
	protected AppsFragmentListener fragmentListener;

	/**
	 * The fragment manager is taken from the activity here, or later through
	 * setCurrentFragmentActivity; replace, remove, detach and pop all dereference it, so one of
	 * the two must run first.
	 */
	public AppsFragment(AppsFragmentActivity currentFragmentActivity,
			int containerId) {
		this.currentFragmentActivity = currentFragmentActivity;
		this.containerId = containerId;
		if (this.currentFragmentActivity != null) {
			manager = this.currentFragmentActivity
					.getSupportFragmentManager();
		}
	}

	/**
	 * Needed for reflective creation in NavigationFragment, which then supplies the activity
	 * through setCurrentFragmentActivity.
	 */
	public AppsFragment() {

	}

	/**
	 * Gives subclasses a chance to clear map content through the RemoveGoogleMap hook before the
	 * top back-stack entry is popped.
	 */
	private void back() {
		RemoveGoogleMap();
		manager.popBackStack();
	}

	@Override
	public void onAttach(Activity activity) {

		// Registration happens before super.onAttach, and FragmentRepository hands out a new tag
		// on every attach.
		FragmentRepository repo = FragmentRepository.getInstance();
		String uniqueTag = repo.add(this);
		Log.i("xxx", "Add fragment :" + uniqueTag + "  to repo");
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The cast requires the hosting activity to implement AppsFragmentListener; otherwise it
		// throws ClassCastException.
		setFragmentListener((AppsFragmentListener) getActivity());
		isDestroyed = false;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return super
				.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		isDestroyed = true;
		// Returns currentIndex to its starting value of -1, the value it holds before pushRoot
		// sets it to 0.
		currentIndex = -1;
	}

	@Override
	public void onDetach() {
		// Any exception from the lookup or removal is swallowed, so detaching always reaches
		// super.onDetach; a null tag is ignored by the repository.
		try {
			FragmentRepository repo = FragmentRepository.getInstance();
			repo.remove(this.getUniqueTag());
			Log.i("xxx", "Remove fragment:" + this.getUniqueTag()
					+ "  from repo");
		} catch (Exception e) {
		}
		super.onDetach();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Each resume reports this instance to the listener as the displayed fragment and lets it
		// rebuild the navigation bar for this page.
		setCurrentFragment(this);
		initNavigationBar();
	}

	public View getFragmentContainerLayout() {
		if (fragmentListener != null) {
			return fragmentListener.getFragmentContainerLayout();
		}
		return null;
	}

	public void initNavigationBar() {
		if (fragmentListener != null) {
			fragmentListener.appsFragmentInitNavigationBar(this);
		}
	}

	/**
	 * provide fragment array
	 */
	public void getFragmentList() {

	}

	/**
	 * Fragment array value into the tab object property
	 * */
	public void setBundle(Bundle data) {
		// A null bundle leaves fragmentInfo unchanged and does not clear the jump flag.
		if (data != null) {


			// While the global jump flag is set, the bundle must carry sysTabName, because equals
			// is called on it; a Flexi-Form tab stores the jump value as its form list.
			if (AppUtils.isJumpToFlexiForm) {

				if (data.getString("sysTabName").equals("Flexi-Form")) {
					String jump = (String) data.get("jump");
					fragmentInfo.setFlexiformlist(jump);
				}

			}

			// Cleared on every non-null bundle whether or not it matched, so one jump is consumed
			// by the next fragment that receives data.
			AppUtils.isJumpToFlexiForm = false;

			// Missing keys yield null strings and false for isFromCardNo, and these are copied as
			// they are.
			String fragment = data.getString("fragment");
			String customizedTabId = data.getString("customizedTabId");
			String sysTabName = data.getString("sysTabName");
			String homePage = data.getString("homePage");
			String title = data.getString("title");
			boolean isFromCardNo = data.getBoolean("isFromCardNo");
			fragmentInfo.setClassName(fragment);
			fragmentInfo.setCustomizeTabId(customizedTabId);
			fragmentInfo.setSysTabName(sysTabName);
			fragmentInfo.setHomePage(homePage);
			fragmentInfo.setTitle(title);
			fragmentInfo.setFromCardNo(isFromCardNo);

		}
	}

	/**
	 * Fragment array values of the tab object property
	 * */
	public void select(int position) {

		// Positions past the last entry return without effect; with 3 entries, position 3 fails 3
		// > 2 and returns.
		if (position > fragmentList.size() - 1) {
			return;
		}
		AppsFragmentInfo info = fragmentList.get(position);
		Bundle data = new Bundle();
		data.putString("fragment", info.getClassName());
		data.putString("customizedTabId", info.getCustomizeTabId());
		data.putString("sysTabName", info.getSysTabName());
		data.putString("homePage", info.getHomePage());
		data.putString("title", info.getTitle());
		data.putInt("index", info.getIndex());

	}

	/**
	 * Remove fragment
	 */
	public void remove(AppsFragment fragment) {

		// commitAllowingStateLoss lets the removal go through even after the activity has saved
		// its state, but the change is then not part of that saved state.
		FragmentTransaction fragmentTransaction = manager.beginTransaction();
		fragmentTransaction.setCustomAnimations(R.anim.slide_in_left,
				R.anim.slide_out_left, R.anim.slide_in_right,
				R.anim.slide_out_right);
		fragmentTransaction.remove(fragment);
		fragmentTransaction.commitAllowingStateLoss();
	}

	public void detach(AppsFragment fragment) {

		FragmentTransaction fragmentTransaction = manager.beginTransaction();
		fragmentTransaction.setCustomAnimations(R.anim.slide_in_left,
				R.anim.slide_out_left, R.anim.slide_in_right,
				R.anim.slide_out_right);
		// Unlike remove, detach keeps the fragment in the manager and only tears down its view.
		fragmentTransaction.detach(fragment);
		fragmentTransaction.commitAllowingStateLoss();
	}

	/**
	 * Replace fragment(push)
	 * 
	 * @param resId
	 * @param fragment
	 * @param addToBackStack
	 */
	public void replace(int resId, AppsFragment fragment, boolean addToBackStack) {

		FragmentTransaction fragmentTransaction = manager.beginTransaction();
		fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
		// The four animations cover enter, exit, pop-enter and pop-exit; the pop pair plays when
		// this back-stack entry is reversed.
		fragmentTransaction.setCustomAnimations(R.anim.slide_in_left,
				R.anim.slide_out_left, R.anim.slide_in_right,
				R.anim.slide_out_right);
		fragmentTransaction.replace(resId, fragment);
		// Only with addToBackStack can a later popBackStack undo this replace; the entry is
		// unnamed.
		if (addToBackStack) {
			fragmentTransaction.addToBackStack(null);
		}
		fragmentTransaction.commitAllowingStateLoss();

	}

	/**
	 * Replace fragment(push)
	 * 
	 * @param resId
	 * @param fragment
	 * @param isAnim
	 * @param addToBackStack
	 * @param avoidException
	 * 
	 */
	public void replace(int resId, AppsFragment fragment, boolean addToBackStack, boolean avoidException, boolean isAnim) {

		FragmentTransaction fragmentTransaction = manager.beginTransaction();
		// isAnim only selects the standard transition; the custom slide animations are set in both
		// cases.
		if (isAnim) {
			fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
		} else {
			fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_NONE);
		}
		fragmentTransaction.setCustomAnimations(R.anim.slide_in_left,
				R.anim.slide_out_left, R.anim.slide_in_right,
				R.anim.slide_out_right);
		fragmentTransaction.replace(resId, fragment);
		if (addToBackStack) {
			fragmentTransaction.addToBackStack(null);
		}
		fragmentTransaction.commitAllowingStateLoss();
	}

	public void showLoading() {
		// Loading indicators go straight to the activity rather than the listener, so they depend
		// on currentFragmentActivity being set.
		if (currentFragmentActivity != null) {
			currentFragmentActivity.showLoading();
		}
	}

	public void dismissLoading() {
		if (currentFragmentActivity != null) {
			currentFragmentActivity.dismissLoading();
		}
	}

	public View getNavigationView() {
		if (fragmentListener != null) {
			return fragmentListener.appsFragmentGetNavigationView();
		}
		return null;
	}

	public void showNavigationBar(boolean show) {
		if (fragmentListener != null) {
			fragmentListener.appsFragmentShowNavigationBar(this, show);
		}
	}

	public void setTitle(String title) {
		if (fragmentListener != null) {
			fragmentListener.appsFragmentSetTitle(this, title);
		}
	}

	public void pop() {
		// The record at currentIndex is dropped only when recording is on and the index is below
		// the list size. For example, with three records and currentIndex 2, entry 2 is removed,
		// currentIndex becomes 1 and one back-stack entry is popped.
		if (isRecordFragment && currentIndex < AppsFragmentList.size())
			AppsFragmentList.remove(currentIndex);
		currentIndex--;
		manager.popBackStack();
	}

	public void setFragmentListener(AppsFragmentListener fragmentListener) {
		this.fragmentListener = fragmentListener;
	}

	public void setCurrentFragmentActivity(
			AppsFragmentActivity currentFragmentActivity) {
		this.currentFragmentActivity = currentFragmentActivity;

		// This also refreshes the fragment manager, which is how fragments made by the no-argument
		// constructor get one.
		if (this.currentFragmentActivity != null) {
			manager = this.currentFragmentActivity
					.getSupportFragmentManager();
		}
	}

	/**
	 * Used to identify the current Fragment
	 * 
	 * @return true:yes ,false :no
	 */
	public boolean isCurrentFragment() {
		if (fragmentListener != null) {
			AppsFragment fragment = fragmentListener
					.appsFragmentGetCurrentFragment(this);
			// True only when the listener reports this exact instance; false when there is no
			// listener.
			if (fragment == this) {
				return true;
			}
		}
		return false;
	}

	public void setCurrentFragment(AppsFragment fragment) {
		if (fragmentListener != null) {
			fragmentListener.appsFragmentSetCurrentFragment(fragment);
		}
	}

	public void appsFragmentsetShareBtINVISIBLE() {
		if (fragmentListener != null) {
			fragmentListener.appsFragmentsetShareBtINVISIBLE(this);
		}

	}

	/**
	 * Empty by default; back calls it before popping.
	 */
	public void RemoveGoogleMap() {

	}

	protected AsyncImageLoader imageLoader = new AsyncImageLoader();

	public void appsFragmentProgressBartINVISIBLE() {
		if (fragmentListener != null) {
			fragmentListener.appsFragmentProgressBartINVISIBLE(this);
		}
	}

	public void appsFragmentProgressBarVisiable() {
		if (fragmentListener != null) {
			fragmentListener.appsFragmentProgressBarVisiable(this);
		}

	}

	public void appsFragmentsetShareBtFlexiClicktListener(
			AppsFlexFormButtonListener appsFlexFormButtonListener) {
		if (fragmentListener != null) {
			fragmentListener.appsFragmentsetShareBtFlexiClicktListener(this,
					appsFlexFormButtonListener);
		}

	}

	public void appsFragmentsetShareBtClicktListener(
			AppsShareButtonListener shareBtListener) {
		if (fragmentListener != null) {
			fragmentListener.appsFragmentsetShareBtClicktListener(this,
					shareBtListener);
		}

	}

	public Button appsFragmentgetShareBt() {
		if (fragmentListener != null) {
			return fragmentListener.appsFragmentgetShareBt(this);
		}
		return null;
	}

	public void appsFragmentsetShareBtVisiable() {
		if (fragmentListener != null) {
			fragmentListener.appsFragmentsetShareBtVisiable(this);
		}

	}

	public void appsFragmentsetBackBtnVisible() {
		if (fragmentListener != null) {
			fragmentListener.appsFragmentsetBackBtnVisible(this);
		}

	}

	public void appsFragmentsetBackBtnInVisible() {
		if (fragmentListener != null) {
			fragmentListener.appsFragmentsetBackBtnInVisible(this);
		}

	}

	public void sendDirect(String headInfo, int fragmentdesflag,
			boolean isFirstInflateLayout) {

	}

	public void selfShouldBeActive() {

	}

	public void setNavigationFragment(NavigationFragment navigationFragment) {
		this.navigationFragment = navigationFragment;
	}

	public NavigationFragment navigationFragment;


	public void setFromMore(boolean fromMore, AppsFragment appsFragment) {
		this.fromMore = fromMore;

		// When fromMore is true, the given fragment inherits this fragment's navigationFragment;
		// when it is false, only the flag changes. Passing the fragment itself copies its own
		// value back onto it.
		if (this.fromMore) {
			appsFragment.navigationFragment = this.navigationFragment;
		}

	}


	/**
	 * Same effect as setNavigationFragment. NavigationFragment looks this method up by name
	 * through reflection, so renaming it breaks pushing by class name.
	 */
	public void setRootFragment(NavigationFragment navigationFragment) {
		this.navigationFragment = navigationFragment;
	}

	private NavigationFragment moreFragment;

}
