/*
 * Holds a root AppsFragment, a tab id and a position until it runs, then calls sendDirect on that
 * fragment with true as the third argument.
 */
package cn.tormerio.base;

/**
 * 首页延迟跳转：待跳转的选项卡不在当前页面时，稍后由首页根 fragment 打开（fromForm 为 true，
 * “更多”里的选项卡经“更多”页打开）
 */
public final class DelayedSendDirectRunnable implements Runnable {
	private final AppsFragment rootFragment;
	private final String customizedTabId;
	private final int position;

	public DelayedSendDirectRunnable(AppsFragment rootFragment, String customizedTabId, int position) {
		this.rootFragment = rootFragment;
		this.customizedTabId = customizedTabId;
		this.position = position;
	}

	@Override
	public void run() {
		rootFragment.sendDirect(customizedTabId, position, true);
	}
}
