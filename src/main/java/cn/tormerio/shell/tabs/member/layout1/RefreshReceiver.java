/*
 * Any broadcast received sets the fragment's refreshNeeded, so its next onResume queries the
 * member again.
 */
package cn.tormerio.shell.tabs.member.layout1;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class RefreshReceiver extends BroadcastReceiver {

    private final MemberInfoFragment fragment;

    RefreshReceiver(MemberInfoFragment fragment) {
        this.fragment = fragment;
    }

	@Override
	public void onReceive(Context context, Intent intent) {
    	fragment.refreshNeeded = true;
    }
}
