/*
 * Click handler for one pager page that forwards the click, with its fixed position, to the
 * adapter's callback.
 */
package cn.tormerio.base;

import android.view.View;

final class AppsImageViewClickListener implements View.OnClickListener {

	private final int index;

	final AppsImageViewPagerAdapter adapter;

	AppsImageViewClickListener(AppsImageViewPagerAdapter pAdapter, int position) {
		adapter = pAdapter;
		index = position;
	}

	public final void onClick(View view) {

		// The callback is read at click time, so one set later still applies.
		if (adapter.clickListener != null) {
			adapter.clickListener.didClick(view, index);
		}
	}
}
