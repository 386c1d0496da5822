/*
 * Fragment acting as the root of a page stack in one container. pushRoot places it in the
 * container at currentIndex 0. Each push gives a fragment this root, the activity and the
 * container id, replaces the container content with it, records it in AppsFragmentList and
 * advances a counter. pop, pop(count) and popToRoot undo one step at a time along with the back
 * stack. Once a push by class name or a pushNext/pushMore sets fromMore, increments go to
 * navigationFragment instead of this instance.
 */
package cn.tormerio.base;

import android.os.Bundle;
import android.util.Log;

import cn.tormerio.base.utilities.AppUtils;
import cn.tormerio.base.utilities.ReflectUtils;
import cn.tormerio.base.vo.AppsDataInfo;
import cn.tormerio.base.vo.AppsFragmentInfo;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class NavigationFragment extends AppsFragment {
	
	public NavigationFragment() {

	}

	public NavigationFragment(AppsFragmentActivity currentFragmentActivity,
			int containerId) {
		super(currentFragmentActivity, containerId);
	}

	/**
	 * This hides the inherited fragmentList: setFragmentList and openHomeTab use this list, while
	 * the inherited select reads the other one.
	 */
	public List<AppsFragmentInfo> fragmentList = new ArrayList<AppsFragmentInfo>();

	/**
	 * Whether the navigation stack is at its root
	 */
	public boolean isRoot() {
		// False before pushRoot, since currentIndex starts at -1.
		return currentIndex == 0;
	}

	/**
	 * Replace root fragment
	 * 
	 * @param containerId
	 * @param addToBackStack
	 */
	public void pushRoot(int containerId, boolean addToBackStack, Bundle data) {
		// The root is its own navigationFragment, so fragments pushed from it inherit it, and
		// fromMore increments land back here.
		this.navigationFragment = this;
		this.containerId = containerId;
		if (isRecordFragment)
			AppsFragmentList.add(this);
		super.replace(this.containerId, this, addToBackStack);
		currentIndex = 0;

	}

	/**
	 * Pop back to the root
	 */
	public void popToRoot() {
		// For example, at currentIndex 3 this removes records 3, 2 and 1, pops three back-stack
		// entries, and leaves only the root record at index 0.
		while (currentIndex > 0) {
			if (isRecordFragment && currentIndex < AppsFragmentList.size())
				AppsFragmentList.remove(currentIndex);
			currentIndex--;
			this.manager.popBackStack();
		}
		currentIndex=0;
	}

	/**
	 * Pop the given number of fragments
	 */
	public void pop(int count) {
		// Each step removes the record at currentIndex, steps back and pops one entry; pop(2) at
		// index 3 leaves index 1.
		while (count > 0) {
			if (isRecordFragment && currentIndex < AppsFragmentList.size())
				AppsFragmentList.remove(currentIndex);
			currentIndex--;
			this.manager.popBackStack();
			count--;
		}
	}

	/**
	 * Opens home tab position as the home layouts do: logged out, a member-only tab goes to the member tab
	 * (LogOutJumpToMember); logged in, the card tab opens the member tab flagged as from the card. Returns the
	 * page pushed for the "More" tab, which sendDirect hands later tabs to, else null.
	 */
	protected NavigationFragment openHomeTab(int position) {
		// Positions past the list's end return null without pushing.
		if (position > fragmentList.size() - 1) {
			return null;
		}
		AppsFragmentInfo info = fragmentList.get(position);
		// When LogOutJumpToMember returns true, this method stops here and pushes nothing.
		if (AppUtils.LogOutJumpToMember(getActivity(), info)) {
			return null;
		}
		if (AppUtils.EnterCarNo(getActivity(), info) && AppUtils.isLogin(getActivity())) {
			info = AppUtils.getMemberAppsFragmentInfo(getActivity());
			info.setFromCardNo(true);
		} else {
			// The flag is written onto the list entry itself, so the entry keeps it for later
			// calls.
			info.setFromCardNo(false);
		}
		Bundle bundle = new Bundle();
		bundle.putString("fragment", info.getClassName());
		bundle.putString("customizedTabId", info.getCustomizeTabId());
		bundle.putString("sysTabName", info.getSysTabName());
		bundle.putString("homePage", info.getHomePage());
		bundle.putString("title", info.getTitle());
		bundle.putInt("index", info.getIndex());
		bundle.putBoolean("isFromCardNo", info.isFromCardNo());
		AppsFragment pushed = pushNext(info.getClassName(), true, bundle);
		// The result is cast only for the More tab, so that tab's class must extend
		// NavigationFragment; a failed push gives null either way.
		return info.getSysTabName().equals("More") ? (NavigationFragment) pushed : null;
	}

	/**
	 * Create a fragment by class name and push it
	 * 
	 * @param className
	 * @param addToBackStack
	 * @return the pushed fragment, or null on failure
	 */
	public AppsFragment push(String className, boolean addToBackStack,
			Bundle data) {

		AppsFragment fragment = null;
		Class<?> clazz;
		// Lookup, instantiation and the reflective setters share one try block, so a missing
		// class, a non-AppsFragment class, a class without an accessible no-argument constructor,
		// or a failing setter each ends in a stack trace and null.
		try {
			clazz = Class.forName(className);
			fragment = (AppsFragment) (clazz.newInstance());

			Method setRootMethod = ReflectUtils.getDeclaredMethod(fragment,
					"setRootFragment", new Class[] { NavigationFragment.class });
			Method setActivityMethod = ReflectUtils.getDeclaredMethod(fragment,
					"setCurrentFragmentActivity",
					new Class[] { AppsFragmentActivity.class });
			// These reflective calls set the root and hand over the activity, which also gives the
			// new fragment its fragment manager.
			setRootMethod.invoke(fragment, this);
			setActivityMethod.invoke(fragment, currentFragmentActivity);
			fragment.setRootFragment(this);
			push(fragment, true, data);
			return fragment;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * Push a new fragment
	 * 
	 * @param fragment
	 * @param addToBackStack
	 */
	public void push(AppsFragment fragment, boolean addToBackStack) {
		if (fragment == null) {
			return;
		}
		// setFromMore copies navigationFragment onto the child only when fromMore is set, and the
		// next line assigns the same value in every case.
		setFromMore(fromMore, fragment);
		fragment.navigationFragment = navigationFragment;
		fragment.containerId = containerId;

		super.replace(containerId, fragment, addToBackStack);
		if (isRecordFragment) {
			AppsFragmentList.add(fragment);
		}

		// With fromMore, the root's counter advances, so the whole stack shares one index. For
		// example, a root at 0 pushing through pushNext moves its own index to 1.
		if (fromMore) {
			navigationFragment.currentIndex++;
		} else {
			currentIndex++;
		}

	}

	public void push(AppsFragment fragment, boolean addToBackStack, Bundle data) {
		if (fragment == null) {
			return;
		}
		setFromMore(fromMore, fragment);
		fragment.navigationFragment = navigationFragment;
		fragment.containerId = containerId;
		// setBundle runs before the transaction, so fragmentInfo is filled before the new
		// fragment's lifecycle begins.
		fragment.setBundle(data);
		super.replace(containerId, fragment, addToBackStack);
		if (isRecordFragment) {
			AppsFragmentList.add(fragment);
		}

		if (fromMore) {
			navigationFragment.currentIndex++;
		} else {
			currentIndex++;
		}

	}

	/**
	 * Push a fragment opened from "more"
	 * 
	 * @param className
	 * @param addToBackStack
	 * @return the pushed fragment, or null on failure
	 */

	public AppsFragment pushMore(String className, boolean addToBackStack,
			Bundle data) {

		AppsFragment fragment = null;
		Class<?> clazz;
		try {
			clazz = Class.forName(className);
			fragment = (AppsFragment) (clazz.newInstance());

			Method setRootMethod = ReflectUtils.getDeclaredMethod(fragment,
					"setRootFragment", new Class[] { NavigationFragment.class });
			Method setActivityMethod = ReflectUtils.getDeclaredMethod(fragment,
					"setCurrentFragmentActivity",
					new Class[] { AppsFragmentActivity.class });
			setRootMethod.invoke(fragment, this);
			setActivityMethod.invoke(fragment, currentFragmentActivity);
			// This flag stays set on this instance, so every later push from it counts on
			// navigationFragment.
			fromMore = true;
			fragment.setContainerId(containerId);
			// setRootFragment has already set the child's navigationFragment to this, so this call
			// copies that value onto itself and the next line assigns it once more.
			fragment.setFromMore(fromMore, fragment);
			fragment.navigationFragment = this;
			push(fragment, true, data);
			return fragment;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * Push the next fragment by class name
	 * 
	 * @param className
	 * @param addToBackStack
	 * @return the pushed fragment, or null on failure
	 */

	public AppsFragment pushNext(String className, boolean addToBackStack,
			Bundle data) {

		AppsFragment fragment = null;
		Class<?> clazz;
		try {
			clazz = Class.forName(className);
			fragment = (AppsFragment) (clazz.newInstance());

			Method setRootMethod = ReflectUtils.getDeclaredMethod(fragment,
					"setRootFragment", new Class[] { NavigationFragment.class });
			Method setActivityMethod = ReflectUtils.getDeclaredMethod(fragment,
					"setCurrentFragmentActivity",
					new Class[] { AppsFragmentActivity.class });
			setRootMethod.invoke(fragment, this);
			setActivityMethod.invoke(fragment, currentFragmentActivity);
			fromMore = true;
			fragment.setContainerId(containerId);
			fragment.setFromMore(fromMore, fragment);
			fragment.navigationFragment = this;
			push(fragment, addToBackStack, data);
			return fragment;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * Push the given fragment as the next one
	 * 
	 * @param fragment
	 * @param addToBackStack
	 * @return the pushed fragment, or null on failure
	 */

	public AppsFragment pushNext(AppsFragment fragment, boolean addToBackStack) {

		// A null fragment fails on the first call and ends in a stack trace and null.
		try {
			fragment.setRootFragment(this);
			// The child shares this root's fragmentInfo object instead of getting its own, so a
			// change made through either one is seen by both.
			fragment.fragmentInfo = fragmentInfo;
			fragment.setCurrentFragmentActivity(currentFragmentActivity);
			fromMore = true;
			fragment.setContainerId(containerId);
			fragment.setFromMore(fromMore, fragment);
			fragment.navigationFragment = this;
			push(fragment, addToBackStack);
			return fragment;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	public AppsFragment pushMore(AppsFragment fragment, boolean addToBackStack,
			Bundle data) {

		try {

			// Same wiring as pushNext for an existing instance, except that the bundle is applied
			// through setBundle and the push always uses the back stack.
			fragment.setRootFragment(this);

			fragment.setCurrentFragmentActivity(currentFragmentActivity);
			fromMore = true;
			fragment.setContainerId(containerId);
			fragment.setFromMore(fromMore, fragment);
			fragment.navigationFragment = this;
			push(fragment, true, data);
			return fragment;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	public int fragmentIsExist(Class<?> clazz) {
		// Returns how many records sit above the newest one of exactly this class, or -1 if there
		// is none. With four records and a match at index 1, the result is 4 - 1 - 1 = 2;
		// subclasses do not match.
		int position = -1;
		if (AppsFragmentList.size() > 0) {
			for (int i = AppsFragmentList.size() - 1; i >= 0; i--) {
				if (AppsFragmentList.get(i).getClass() == clazz) {
					position = (AppsFragmentList.size() - i - 1);
					break;
				}
			}
		}
		Log.i("gdc", "xxxpostion" + position);
		return position;
	}

	public ArrayList<AppsFragment> getAppsFragmentList() {
		return AppsFragmentList;
	}

	public void setFragmentList(List<AppsFragmentInfo> fragmentInfoList) {
		fragmentList.clear();
		fragmentList.addAll(fragmentInfoList);
	}

	@Override
	public void onResume() {
		super.onResume();

		// Runs after the base onResume has reported this page as current. The stored language maps
		// to 0 only for zh_cn and to 1 for anything else, and it is applied on every resume.
		String Systemlanuge = AppsDataInfo.getInstance(getActivity())
				.getLanguage();

		int languageNum = 0;
		if (Systemlanuge.equals("zh_cn")) {
			languageNum = 0;
		} else {
			languageNum = 1;
		}
		Log.v("gg", "lType:" + languageNum);
		AppUtils.changelanguage(getActivity(), languageNum);
	};
}
