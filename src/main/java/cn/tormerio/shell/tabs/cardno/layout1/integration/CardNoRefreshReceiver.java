/*
 * Sets isRefreash on its CardNoLayout1FragmentCodePre owner to true for every broadcast it
 * receives; the intent's action and extras are not read.
 */
package cn.tormerio.shell.tabs.cardno.layout1.integration;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 收到广播后标记页面需要刷新
 */
final class CardNoRefreshReceiver extends BroadcastReceiver {

	final CardNoLayout1FragmentCodePre owner;

	CardNoRefreshReceiver(CardNoLayout1FragmentCodePre owner) {
		this.owner = owner;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		owner.isRefreash = true;
	}
}
