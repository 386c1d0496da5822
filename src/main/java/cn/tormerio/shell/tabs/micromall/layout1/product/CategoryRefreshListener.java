/*
 * Pull-to-refresh handler for the drop-down list: it closes any loading dialog and reloads
 * categories, updating the drop-down without the empty state.
 */
package cn.tormerio.shell.tabs.micromall.layout1.product;

import cn.tormerio.base.views.PullRefreshListener;

final class CategoryRefreshListener implements PullRefreshListener {
	final MicroMallProductsFragment fragment;

	CategoryRefreshListener(MicroMallProductsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onLoadMore() {
	}

	@Override
	public final void onRefresh() {
		fragment.onCancelLoadingDialog();
		fragment.loadCategories(true, false);
	}
}
