/*
 * Opens CouponExchangeFragment for the tapped coupon and pushes it onto the navigation stack of
 * the activity's current fragment. It passes the coupon id, the member object and the points
 * string that the adapter last copied from CouponShopFragment.
 */
package cn.tormerio.shell.tabs.member.layout1.couponcode;

import android.os.Bundle;
import android.view.View;

import cn.tormerio.base.AppsFragmentActivity;
import cn.tormerio.base.vo.nh.CouponListItem;

final class CouponItemClickListener implements View.OnClickListener {
	final CouponListAdapter adapter;
	private final CouponListItem couponListItem;

	CouponItemClickListener(CouponListAdapter adapter, CouponListItem couponListItem) {
		this.adapter = adapter;
		this.couponListItem = couponListItem;
	}

	@Override
	public void onClick(View v) {
		Bundle bundle = new Bundle();
		
		// These keys must match what CouponExchangeFragment.onCreate reads: tabContentId,
		// mMemberVo and codeStr.
		bundle.putSerializable("tabContentId", this.couponListItem.getId());
		// Read at click time, so both values are the ones from the adapter's most recent bind.
		bundle.putSerializable("mMemberVo", adapter.memberVo);
		bundle.putSerializable("codeStr", adapter.codeStr);

		CouponExchangeFragment fragment = new CouponExchangeFragment();
		// The adapter's context must be an AppsFragmentActivity, or the cast on the next statement
		// throws.
		fragment.setArguments(bundle);
		((AppsFragmentActivity) adapter.context).GetCurrentFragment().navigationFragment
				.pushNext(fragment, true);
	}
	
}
