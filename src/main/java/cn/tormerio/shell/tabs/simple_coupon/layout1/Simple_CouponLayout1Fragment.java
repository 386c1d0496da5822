/*
 * Coupon list tab for the first layout. It supplies rows built by Layout1CouponAdapter and, on a
 * tap, opens Layout1DetailFragment with only the entry's id. That page then fetches the full
 * coupon from the server itself.
 */
package cn.tormerio.shell.tabs.simple_coupon.layout1;

import android.os.Bundle;

import cn.tormerio.base.AppsListAdapter;
import cn.tormerio.base.vo.SimpleCouponVO;
import cn.tormerio.shell.ningxiameishibaoO2O.R;
import cn.tormerio.shell.tabs.simple_coupon.base.SimpleCouponListFragment;

import java.util.List;

public class Simple_CouponLayout1Fragment extends SimpleCouponListFragment {

	@Override
	protected AppsListAdapter<SimpleCouponVO> getListViewAdapyer(List<SimpleCouponVO> aImageInfolist) {
		return new Layout1CouponAdapter(getActivity(), R.layout.adapter_tabs_simple_coupon_layout1_cell, aImageInfolist);
	}

	@Override
	protected void onItemClick(SimpleCouponVO pageInfo) {
		Bundle bundle = new Bundle();
		// Only the id is passed, and the detail page casts it back to String.
		bundle.putSerializable("id", pageInfo.getId());
		onPutArguments(bundle);
		Layout1DetailFragment fragment = new Layout1DetailFragment(this, 0);
		fragment.setArguments(bundle);
		pushNext(fragment, true);
	}	
}
