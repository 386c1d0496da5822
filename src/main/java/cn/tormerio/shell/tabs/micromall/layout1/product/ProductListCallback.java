/*
 * Handles a product page response: page 1 replaces the held products and later pages append to
 * them. It then updates currentPage, isLastPage and the list's load-more state, and shows either
 * the list or an empty view. Every outcome first stops the list's refresh and load-more spinners
 * and closes the loading dialog.
 */
package cn.tormerio.shell.tabs.micromall.layout1.product;

import android.text.TextUtils;

import cn.tormerio.base.utilities.AppUtils;
import cn.tormerio.base.utilities.HttpRequest;
import cn.tormerio.base.utilities.HttpRequestListener;
import cn.tormerio.base.vo.SpecialPhotoInfoTabVO;

import org.json.JSONException;
import org.json.JSONObject;

final class ProductListCallback implements HttpRequestListener {
	final MicroMallProductsFragment fragment;
	private final int page;

	ProductListCallback(MicroMallProductsFragment fragment, int page) {
		this.fragment = fragment;
		this.page = page;
	}

	@Override
	public final void httpRequestDidFail(HttpRequest request, String errorMsg) {
		fragment.productListView.stopLoadMore();
		fragment.productListView.stopRefresh();
		fragment.onCancelLoadingDialog();
		// On failure any held products stay visible; the no-network view appears only when none
		// are held.
		if (fragment.products.size() > 0) {
			fragment.contentLayout.setVisibility(android.view.View.VISIBLE);
			fragment.productListView.setVisibility(android.view.View.VISIBLE);
			fragment.emptyView.setVisibility(android.view.View.INVISIBLE);
		} else {
			fragment.contentLayout.setVisibility(android.view.View.VISIBLE);
			fragment.emptyView.setVisibility(android.view.View.VISIBLE);
			fragment.productListView.setVisibility(android.view.View.INVISIBLE);
			fragment.emptyView.setNotNetShow();
		}
	}

	@Override
	public final void httpRequestDidFinish(HttpRequest request, String requestUrl, String result) {
		fragment.productListView.stopLoadMore();
		fragment.productListView.stopRefresh();
		fragment.onCancelLoadingDialog();
		// An empty body changes nothing on screen.
		if (TextUtils.isEmpty(result)) {
		} else {
			try {
				JSONObject photoInfoTabJson = AppUtils.subStringToJSONObject(result);
				SpecialPhotoInfoTabVO photoInfotab = SpecialPhotoInfoTabVO.createFromJSON(photoInfoTabJson);
				if (photoInfotab != null) {
					fragment.photoInfoTab = photoInfotab;
					// currentPage comes from the server's reply, not from the requested page.
					fragment.currentPage = photoInfotab.getCurrent();
					if (photoInfotab.getPageInfoList() != null) {
						if (page == 1) {
							fragment.products.clear();
							// Notifying right after clearing keeps the adapter in step with the
							// emptied list.
							fragment.productListAdapter.notifyDataSetChanged();
						}
						if (photoInfotab.getPageInfoList() != null && photoInfotab.getPageInfoList().size() > 0)
							fragment.products.addAll(photoInfotab
									.getPageInfoList());
					}
					if (fragment.products.size() > 0)
						fragment.productListAdapter
								.setCount(fragment.products);

					// 判断是否为最后一页

					if (null != fragment.products
							&& fragment.products.size() < photoInfotab
							.getCount()) {
						// 下一页
						fragment.isLastPage = false;
						// For example, with a server count of 25 and 20 products held, load more
						// stays on; once 25 are held, isLastPage becomes true.
						fragment.productListView.setIsLastPage(false);
						fragment.productListView.setPullLoadEnable(true);
					} else {
						// 最后一页
						fragment.isLastPage = true;
						fragment.productListView.setIsLastPage(true);
					}
				}
			} catch (JSONException e1) {
				e1.printStackTrace();
			}

			// This runs even after a JSONException, so a bad reply with nothing held shows the
			// empty view.
			if (fragment.products.size() > 0) {
				fragment.contentLayout.setVisibility(android.view.View.VISIBLE);
				fragment.productListView.setVisibility(android.view.View.VISIBLE);
				fragment.emptyView.setVisibility(android.view.View.INVISIBLE);
			} else {
				fragment.contentLayout.setVisibility(android.view.View.VISIBLE);
				fragment.emptyView.setVisibility(android.view.View.VISIBLE);
				fragment.productListView.setVisibility(android.view.View.INVISIBLE);
				fragment.emptyView.setEmptyShow();
			}
		}
	}
}
