/*
 * Runnable wrapper that calls getZhifuBao on the given activity when run.
 */
package cn.tormerio.base;

/**
 * 执行 getZhifuBao 的任务
 * 
 */
final class GetZhifuBaoTask implements Runnable {
	final AppsFragmentActivity activity;

	GetZhifuBaoTask(AppsFragmentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.getZhifuBao();
	}
}
