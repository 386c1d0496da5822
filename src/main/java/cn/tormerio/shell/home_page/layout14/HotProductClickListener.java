/*
 * Opens the group-buy detail page for a tapped hot product. It creates a GroupBuyDetailFragment,
 * passes the product id under the lowercase key "id" and pushes the fragment onto the current
 * fragment's navigation stack. The adapter's context must be an AppsFragmentActivity for the cast
 * to succeed.
 */
package cn.tormerio.shell.home_page.layout14;

import android.os.Bundle;
import android.view.View;

import cn.tormerio.base.AppsFragment;
import cn.tormerio.base.AppsFragmentActivity;
import cn.tormerio.base.product_level3.GroupBuyDetailFragment;

final class HotProductClickListener implements View.OnClickListener {
	private final int position;
	final HotProductAdapter adapter;

	HotProductClickListener(HotProductAdapter adapter,int position) {
		this.adapter=adapter;
		this.position = position;
	}

	@Override 
	public void onClick(View v) { 
		AppsFragment currentFragment = ((AppsFragmentActivity) adapter.context).GetCurrentFragment();
		Bundle bundle = new Bundle();
		GroupBuyDetailFragment groupBuyDetailFragment = new GroupBuyDetailFragment();
		bundle.putSerializable("id", adapter.items.get(position).getId());//传递data值
		groupBuyDetailFragment.setArguments(bundle);
		currentFragment.navigationFragment.pushNext(groupBuyDetailFragment, true);
	}
}
