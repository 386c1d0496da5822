/*
 * Click handler bound to one match pager position. On a click it reports that position to the
 * adapter's AppsMatchClickListener, which is read at click time, so a listener set later still
 * applies.
 */
package cn.tormerio.base;

import android.view.View;

final class MatchImageClickListener implements View.OnClickListener {
	private final int index;
	final AppsMatchImageViewPagerAdapter mAdapter;

	MatchImageClickListener(AppsMatchImageViewPagerAdapter pAdapter,
			int position) {
		mAdapter = pAdapter;
		index = position;
	}

	public final void onClick(View view) {

		if (mAdapter.mMatchClickListener != null) {
			mAdapter.mMatchClickListener.didMatchClick(view, index);
		}
	}
}
