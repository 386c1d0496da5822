/*
 * Pops the search page off its navigation stack when run. CouponSearchFragment schedules it after
 * sending the keyword broadcast.
 */
package cn.tormerio.shell.tabs.member.layout1.couponcode;

final class PopBackRunnable implements Runnable {
	final CouponSearchFragment fragment;
	PopBackRunnable(CouponSearchFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public void run() {
		fragment.navigationFragment.pop();
	}
}
