/*
 * Opens the branch detail page when a branch row is tapped. It builds a
 * Product_Level3Layout1ShopDetailFragment, passes the branch id under the key "Id" and pushes the
 * fragment onto the current fragment's navigation stack. The adapter's context must be an
 * AppsFragmentActivity, or the cast fails.
 */
package cn.tormerio.shell.home_page.layout14;

import android.os.Bundle;
import android.view.View;

import cn.tormerio.base.AppsFragment;
import cn.tormerio.base.AppsFragmentActivity;
import cn.tormerio.base.product_level3.Product_Level3Layout1ShopDetailFragment;

final class BranchClickListener implements View.OnClickListener {
	private final int position;
	final BranchAdapter adapter;

	BranchClickListener(BranchAdapter branchAdapter,int position) {
		this.adapter=branchAdapter;
		this.position = position;
	}

	@Override 
	public void onClick(View v) { 
		AppsFragment currentFragment = ((AppsFragmentActivity) adapter.context).GetCurrentFragment();
		Bundle bundle = new Bundle();
		Product_Level3Layout1ShopDetailFragment groupShopDetailFragment = new Product_Level3Layout1ShopDetailFragment();
		// The item is looked up at click time by the position bound in getView, so it reflects the
		// adapter's list as it is at that moment.
		bundle.putSerializable("Id", adapter.items.get(position).getId());//传递data值
		groupShopDetailFragment.setArguments(bundle);
		currentFragment.navigationFragment.pushNext(groupShopDetailFragment, true);
	}
}
