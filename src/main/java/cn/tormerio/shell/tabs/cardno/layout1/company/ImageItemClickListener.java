/*
 * Forwards a click on one pager image to the adapter's ImageClickListener with the page position
 * fixed at construction; with no listener set the click is ignored.
 */
package cn.tormerio.shell.tabs.cardno.layout1.company;

import android.view.View;

final class ImageItemClickListener implements View.OnClickListener {
	final ImagePagerAdapter adapter;
	private final int position;

	ImageItemClickListener(final ImagePagerAdapter adapter, final int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public final void onClick(final View view) {
		if (adapter.listener != null) {
			adapter.listener.didClick(view, position);
		}
	}

}
