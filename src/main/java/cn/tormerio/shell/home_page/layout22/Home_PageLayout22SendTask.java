/*
 * Defers a jump to a tab inside the fragment's "more" page. moreFragment is read when run
 * executes, not when the task is built.
 */
package cn.tormerio.shell.home_page.layout22;

import cn.tormerio.base.AppsDirectFragment;

final class Home_PageLayout22SendTask implements Runnable {
	final Home_PageLayout22Fragment fragment;
	private final String tabId;
	private final boolean fromForm;

	Home_PageLayout22SendTask(Home_PageLayout22Fragment fragment,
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
