/*
 * Copies the city name and integer id carried by a received intent into the owning fragment's
 * fields and marks that fragment for a refresh.
 */
package cn.tormerio.shell.tabs.cardno.layout1.company;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

final class CityChoiceReceiver extends BroadcastReceiver {
	final CardNoLayout1CompanyFragment fragment;

	CityChoiceReceiver(final CardNoLayout1CompanyFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onReceive(final Context context, final Intent intent) {
		fragment.city=intent.getStringExtra("city");
		// An intent without an "id" extra sets cityId to 0.
		fragment.cityId= intent.getIntExtra("id", 0);
		Log.i("gg", fragment.city+"----"+fragment.cityId);
		fragment.isRefreash=true;
	}

}
