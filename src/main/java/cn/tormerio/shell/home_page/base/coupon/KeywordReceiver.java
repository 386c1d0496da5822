/*
 * Passes a search keyword to its CouponListFragment: each broadcast overwrites the fragment's
 * keyword with the intent's "keyword" extra, and the fragment's next request sends it as the title
 * filter.
 */
package cn.tormerio.shell.home_page.base.coupon;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class KeywordReceiver extends BroadcastReceiver
{

    final CouponListFragment fragment;

    KeywordReceiver(CouponListFragment couponlistfragment)
    {
        fragment = couponlistfragment;
    }

    public final void onReceive(Context context, Intent intent)
    {
        fragment.keyword = intent.getStringExtra("keyword");
    }
}
