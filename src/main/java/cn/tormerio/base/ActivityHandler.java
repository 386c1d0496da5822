/*
 * Handler that answers every message, whatever its contents, by calling testTip on the activity
 * given at construction.
 */
package cn.tormerio.base;

import android.os.Handler;
import android.os.Message;

final class ActivityHandler extends Handler {
	final AppsFragmentActivity activity;

	ActivityHandler(AppsFragmentActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		activity.testTip();
	}
}
