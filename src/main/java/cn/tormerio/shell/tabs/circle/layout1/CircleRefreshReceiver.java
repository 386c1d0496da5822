/*
 * Only sets needsRefresh on the fragment it was built with. It reads nothing from the intent and
 * starts no request itself.
 */
package cn.tormerio.shell.tabs.circle.layout1;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 会员资料或圈子话题有变化（"cirlce"+appID 广播）：圈子首页下次显示时重新读取
 */
final class CircleRefreshReceiver extends BroadcastReceiver {
    final CircleMainFragment fragment;

    CircleRefreshReceiver(CircleMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        fragment.needsRefresh = true;
    }
}
