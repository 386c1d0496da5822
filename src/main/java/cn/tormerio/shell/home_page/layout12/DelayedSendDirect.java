/*
 * Runnable that, when posted, calls sendDirect on the fragment's moreFragment with the tab name
 * and flag captured at construction.
 */
package cn.tormerio.shell.home_page.layout12;

import cn.tormerio.base.AppsDirectFragment;

/**
 * 把sendDirect的方法延迟到UI线程中运行
 *
 */
final class DelayedSendDirect implements Runnable {
	
	final Home_PageLayout12Fragment fragment;
	private final String tabName;
	private final boolean isDirect;

	DelayedSendDirect(Home_PageLayout12Fragment fragment, String tabName, boolean isDirect) {
		this.fragment = fragment;
		this.tabName = tabName;
		this.isDirect = isDirect;
	}

	/**
	 * Reads moreFragment only when run, so a value stored by an earlier select is seen.
	 */
	@Override
	public final void run() {
		((AppsDirectFragment)fragment.moreFragment).sendDirect(tabName, isDirect);
	}
}
