/*
 * When run, pops the navigation stack of the given city list fragment; it is posted with a delay
 * after a city is chosen.
 */
package cn.tormerio.shell.home_page.layout14;

final class PopFragmentRunnable implements Runnable {

	final CityListFragment fragment;

	PopFragmentRunnable(CityListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void run() {
		fragment.navigationFragment.pop();
	}
}
