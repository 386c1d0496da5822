/*
 * Holds the image, title and date views found once per inflated coupon row, kept as that row's
 * tag.
 */
package cn.tormerio.shell.tabs.member.layout1.coupon;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 优惠劵的holder类
 */
final class CouponViewHolder {
    final CouponAdapter adapter;
    ImageView image;
    TextView titleView;
    TextView dateView;

    CouponViewHolder(CouponAdapter adapter) {
        this.adapter = adapter;
    }
}
