/*
 * Opens the coupon detail screen for a tapped row. It passes the coupon's record id as the
 * serializable "id" argument of a new CouponDetailFragment pushed onto the fragment's navigation
 * stack.
 */
package cn.tormerio.shell.tabs.member.layout1.coupon;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import cn.tormerio.shell.home_page.base.coupon.CouponDetailFragment;

/**
 * 简易优惠劵的列表点击事件
 */
final class CouponItemClickListener implements AdapterView.OnItemClickListener {
    final CouponFragment fragment;

    CouponItemClickListener(CouponFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        /** 点击的优惠劵的id */
        String couponRecordId;
        /** 上下界面跳转传递数据 */
        Bundle bundld;
        // The row position is used directly as an index into the fragment's current coupons list.
        couponRecordId = fragment.coupons.get(position).getRecordId();
        bundld = new Bundle();
        bundld.putSerializable("id", couponRecordId);
        CouponDetailFragment couponDetailFragment = new CouponDetailFragment();
        couponDetailFragment.setArguments(bundld);
        fragment.navigationFragment.pushNext(couponDetailFragment, true);

    }
}
