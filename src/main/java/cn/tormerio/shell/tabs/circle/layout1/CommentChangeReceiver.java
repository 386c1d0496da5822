/*
 * Only marks its comment detail fragment as needing a reload; the reload itself happens in that
 * fragment's onResume, which checks and clears refreshPending.
 */
package cn.tormerio.shell.tabs.circle.layout1;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 功能：广播接收器
 */
final  class CommentChangeReceiver extends BroadcastReceiver {
	final CommentDetailFragment commentFragment;

	CommentChangeReceiver(CommentDetailFragment commentFragment) {
		this.commentFragment = commentFragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// 刷新的变量设置为true
		commentFragment.refreshPending = true;
	}
}
