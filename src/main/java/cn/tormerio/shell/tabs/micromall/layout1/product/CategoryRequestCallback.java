/*
 * Handles the category response for MicroMallProductsFragment. On success it replaces the category
 * list, refreshes the bar (and the drop-down when asked), restores the selection and, on a first
 * load, starts the product load. showEmptyState decides whether failures or empty results take
 * over the screen and whether products are loaded. updateCategories decides whether the drop-down
 * adapter is refreshed.
 */
package cn.tormerio.shell.tabs.micromall.layout1.product;

import android.text.TextUtils;

import cn.tormerio.base.utilities.AppUtils;
import cn.tormerio.base.utilities.HttpRequest;
import cn.tormerio.base.utilities.HttpRequestListener;
import cn.tormerio.base.vo.CategoryVO;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

final class CategoryRequestCallback implements HttpRequestListener {
	final MicroMallProductsFragment fragment;
	private final boolean showEmptyState;
	private final boolean updateCategories;

	CategoryRequestCallback(MicroMallProductsFragment fragment, boolean showEmptyState, boolean updateCategories) {
		this.fragment = fragment;
		this.showEmptyState = showEmptyState;
		this.updateCategories = updateCategories;
	}

	@Override
	public final void httpRequestDidFail(HttpRequest request, String errorMsg) {
		fragment.onCancelLoadingDialog();
		fragment.categoryListView.stopRefresh();
		// A failed pull refresh leaves the current list on screen; the no-network view appears
		// only for a load that shows the empty state while no categories are held.
		if (false != showEmptyState && fragment.categories.size() <= 0) {
			fragment.topLayout.setVisibility(android.view.View.GONE);
			fragment.contentLayout.setVisibility(android.view.View.VISIBLE);
			fragment.emptyView.setVisibility(android.view.View.VISIBLE);
			fragment.emptyView.setNotNetShow();
		}
	}

	@Override
	public final void httpRequestDidFinish(HttpRequest request, String requestUrl, String result) {
		fragment.categoryListView.stopRefresh();
		// When showEmptyState is set and categories arrive, the dialog stays up, because onRefresh
		// below starts a product request that dismisses it.
		if (false == showEmptyState) {
			fragment.onCancelLoadingDialog();
		}
		// An empty body shows the empty-content view whatever the flags.
		if (TextUtils.isEmpty(result)) {
			fragment.onCancelLoadingDialog();
			fragment.composer.setVisibility(android.view.View.GONE);
			fragment.topLayout.setVisibility(android.view.View.GONE);
			fragment.contentLayout.setVisibility(android.view.View.VISIBLE);
			fragment.emptyView.setVisibility(android.view.View.VISIBLE);
			fragment.emptyView.setEmptyContentShow();
		} else {
			// Items parsed before a JSONException are kept, since the catch only logs it.
			ArrayList<CategoryVO> categorieAll = new ArrayList<CategoryVO>();
			try {
				JSONArray jsonArray = AppUtils.subStringToJSONArray(result);
				if (jsonArray != null && jsonArray.length() > 0) {
					for (int i = 0; i < jsonArray.length(); i++) {
						CategoryVO object = CategoryVO.createFromJSON(jsonArray.getJSONObject(i));
						categorieAll.add( object);
					}
				}
			} catch (JSONException e2) {
				e2.printStackTrace();
			}
			// Only a non-empty result replaces the held categories; an empty parse keeps the old
			// list and just closes the dialog.
			if (categorieAll.size() > 0) {
				fragment.categories.clear();
				fragment.categories = categorieAll;
			} else {
				fragment.onCancelLoadingDialog();
			}
			if (false != updateCategories && fragment.categories.size() > 0) {
				fragment.categoryAdapter.setCount(fragment.categories);
			}
			if (fragment.categories.size() > 0) {
				fragment.composer.setVisibility(android.view.View.VISIBLE);
				fragment.topLayout.setVisibility(android.view.View.VISIBLE);
				fragment.contentLayout.setVisibility(android.view.View.VISIBLE);
				fragment.categoryBarAdapter.setCount(fragment.categories);
				fragment.productsView.getAppsLayout().setAdapter(fragment.categoryBarAdapter);
				fragment.setSelectToDefaultStatus();
				// selectedIndex carries over from before; a shorter list starts again at its first
				// category.
				if (fragment.selectedIndex >= fragment.categories.size()) {
					fragment.selectedIndex = 0;
				}
				fragment.setSelectStatus(fragment.selectedIndex);
				// categoryCode must be set here, before onRefresh below sends it with the product
				// request.
				fragment.categoryCode = fragment.categories.get(fragment.selectedIndex).getCode();
			}
			if (showEmptyState && fragment.categories.size() <= 0) {
				fragment.composer.setVisibility(android.view.View.GONE);
				fragment.topLayout.setVisibility(android.view.View.GONE);
				fragment.contentLayout.setVisibility(android.view.View.VISIBLE);
				fragment.emptyView.setVisibility(android.view.View.VISIBLE);
				fragment.emptyView.setEmptyContentShow();
			}
			// The first load continues into page 1 of the selected category.
			if (showEmptyState && fragment.categories.size() > 0) {
				fragment.onRefresh();
			}
		}
	}
}
