/*
 * Holds the views of one coupon row so CouponListAdapter can rebind a cached row without looking
 * them up again.
 */
package cn.tormerio.shell.tabs.member.layout1.couponcode;

import android.widget.ImageView;
import android.widget.TextView;

final class CouponViewHolder{
	final CouponListAdapter adapter;
	ImageView pictureView;
	TextView nameView;
	TextView changeCodeView;
	TextView codeView;
	TextView exchangeView;

	CouponViewHolder(CouponListAdapter adapter) {
		this.adapter = adapter;
	}
}
