/*
 * Click listener bound to one page position; it reads the adapter's callback at click time and
 * ignores clicks while none is set.
 */
package cn.tormerio.base;

import android.view.View;

final class FitnessImageClickHandler implements View.OnClickListener {
	private final int position;
	final FitnessImagePagerAdapter adapter;

	FitnessImageClickHandler(FitnessImagePagerAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public final void onClick(View view) {
		if (adapter.listener != null) {
			adapter.listener.didClick(view, position);
		}
	}
}
