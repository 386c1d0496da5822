/*
 * Opens the group-buy detail screen for one product of a shop, passing that product's id as the
 * "id" argument.
 */
package cn.tormerio.shell.tabs.product_level3.layout1;

import android.os.Bundle;
import android.view.View;

import cn.tormerio.base.AppsFragmentActivity;
import cn.tormerio.base.product_level3.GroupBuyDetailFragment;
import cn.tormerio.base.vo.GroupShopBean;

final class ShopItemClickListener implements View.OnClickListener {
	final GroupShopAdapter adapter;
	private final GroupShopBean shopBean;
	private final int position;

	ShopItemClickListener(GroupShopAdapter adapter, GroupShopBean shopBean, int position) {
		this.adapter = adapter;
		this.shopBean = shopBean;
		this.position = position;
	}

	public final void onClick(View v) {// 跳转到详情
		// The adapter's context must be an AppsFragmentActivity or the cast throws. Its
		// rootFragment receives the pushed screen.
		AppsFragmentActivity mActivity = (AppsFragmentActivity) adapter.context;
		GroupBuyDetailFragment detailFragment = new GroupBuyDetailFragment();
		Bundle bundle = new Bundle();
		// position indexes the shop's product list, matching the loop index GroupShopAdapter
		// passes in.
		bundle.putString("id", shopBean.getProductVOList().get(position).getId());
		detailFragment.setArguments(bundle);
		mActivity.rootFragment.pushNext(detailFragment, true);
	}
}
