/*
 * Defers a jump to a tab inside the fragment's "more" page. moreFragment is read when run
 * executes, not when the task is built.
 */
package cn.tormerio.shell.home_page.layout21;

import cn.tormerio.base.AppsDirectFragment;

final class Home_PageLayout21SendTask implements Runnable {
	final Home_PageLayout21Fragment fragment;
	private final String tabId;
	private final boolean fromForm;

	Home_PageLayout21SendTask(Home_PageLayout21Fragment fragment,
			String customizeTabId, boolean fromForm) {
		this.fragment = fragment;
		tabId = customizeTabId;
		this.fromForm = fromForm;
	}

	@Override
	public final void run() {
		((AppsDirectFragment) fragment.moreFragment).sendDirect(tabId, fromForm);
	}
}
