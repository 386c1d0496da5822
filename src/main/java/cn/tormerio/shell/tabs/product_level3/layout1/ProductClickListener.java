/*
 * Opens the group-buy detail screen for one list row. The row's bean id goes into the arguments
 * bundle under "id", and the detail fragment is pushed onto the activity's root navigation stack.
 */
package cn.tormerio.shell.tabs.product_level3.layout1;

import android.os.Bundle;
import android.view.View;

import cn.tormerio.base.AppsFragmentActivity;
import cn.tormerio.base.product_level3.GroupBuyDetailFragment;
import cn.tormerio.base.vo.GroupShopListBean;

final class ProductClickListener implements View.OnClickListener{

	final ProductListAdapter adapter;
	private final GroupShopListBean bean;
	
	ProductClickListener(ProductListAdapter adapter,GroupShopListBean bean){
		this.adapter = adapter;
		this.bean = bean;
	}
	@Override
	public void onClick(View v) {
		// The adapter's context must be an AppsFragmentActivity, or this cast throws.
		AppsFragmentActivity activity = (AppsFragmentActivity)adapter.context;
		GroupBuyDetailFragment detailFragment = new GroupBuyDetailFragment();
		Bundle bundle = new Bundle();
		bundle.putString("id", bean.getId());
		detailFragment.setArguments(bundle);
		activity.rootFragment.pushNext(detailFragment, true);
	}
}
