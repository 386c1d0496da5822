/*
 * Posted by Home_PageLayout3Fragment.sendDirect 50 ms after select(4) opens More. It forwards the
 * tab id and send flag to the fragment's moreFragment, which by then must be set and must be an
 * AppsDirectFragment.
 */
package cn.tormerio.shell.home_page.layout3;

import cn.tormerio.base.AppsDirectFragment;

final class Layout3MoreSendDirectTask implements Runnable {

	/**
	 * This home page fragment object
	 */
	final Home_PageLayout3Fragment homeFragment;

	/**
	 * Tab id
	 */
	private final String tabId;

	/**
	 * Send flag
	 */
	private final boolean sendFlag;

	Layout3MoreSendDirectTask(Home_PageLayout3Fragment homeFragment, String tabId, boolean sendFlag) {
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
