/*
 * Marks the owning CardNoIntegrationFragment for a full reload: any broadcast it receives sets
 * needRefresh, which the fragment's next onResume acts on.
 */
package cn.tormerio.shell.tabs.cardno.layout1.integration;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class CardNoIntegrationReceiver extends BroadcastReceiver {

	final CardNoIntegrationFragment owner;

	CardNoIntegrationReceiver(CardNoIntegrationFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		owner.needRefresh = true;
	}
}
