/*
 * Pops the given city list fragment off its navigation stack; posted after a city is picked.
 */
package cn.tormerio.shell.tabs.cardno.layout1.company;

final class PopBackRunnable implements Runnable {
	final CityLocationFragment fragment;

	PopBackRunnable(final CityLocationFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void run() {

		fragment.navigationFragment.pop();
	}

}
