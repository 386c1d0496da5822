/*
 * Marks the forum list for reload. On the "LynxforumLayout1DetailFragment" action it copies the
 * boolean "update" extra, which defaults to false, into the fragment's needsRefresh. Other actions
 * leave the flag unchanged.
 */
package cn.tormerio.shell.tabs.member.layout1;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class UpdateReceiver extends BroadcastReceiver {
    final MyForumFragment fragment;

    UpdateReceiver(MyForumFragment myForumFragment) {
        this.fragment = myForumFragment;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("LynxforumLayout1DetailFragment")) {
            this.fragment.needsRefresh = intent.getBooleanExtra("update", false);
        }
    }
}
