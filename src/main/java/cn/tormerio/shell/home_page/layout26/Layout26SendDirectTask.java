package cn.tormerio.shell.home_page.layout26;

import cn.tormerio.base.AppsDirectFragment;

/**
 * Runnable that forwards a tab id to the More fragment. That fragment must be an
 * AppsDirectFragment when run, or the cast throws ClassCastException.
 */
final class Layout26SendDirectTask implements Runnable {

	/**
	 * This home page fragment object
	 */
	final Home_PageLayout26Fragment homeFragment;

	/**
	 * Tab id
	 */
	private final String tabId;

	/**
	 * Send flag
	 */
	private final boolean sendFlag;

	Layout26SendDirectTask(Home_PageLayout26Fragment homeFragment, String tabId, boolean sendFlag) {
		this.homeFragment = homeFragment;
		this.tabId = tabId;
		this.sendFlag = sendFlag;
	}

	/*
	 * (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public final void run() {
		((AppsDirectFragment)homeFragment.moreFragment).sendDirect(tabId, sendFlag);
	}
}
