/*
 * Listens for the broadcast that CouponExchangeFragment sends after a successful exchange. It
 * copies the broadcast's "code" extra into the fragment's exchangedCode, which onCreateView shows
 * the next time that fragment builds its view.
 */
package cn.tormerio.shell.tabs.member.layout1.couponcode;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import cn.tormerio.base.vo.AppsProjectInfo;

final class CouponChangeReceiver extends BroadcastReceiver {
	final CouponExchangeFragment fragment;
	CouponChangeReceiver(CouponExchangeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.d("code1111", "=======");
		// Rebuilt from the app id on every call so it equals the action the fragment both
		// registers and sends. Intents with any other action are ignored.
		String action = "changeSuccess"
				+ AppsProjectInfo.getInstance(fragment.getActivity()).appID;
		if (intent.getAction().equals(action)) {
			fragment.exchangedCode = intent.getExtras().getString("code");
		}
	}
}
