package cn.tormerio.shell.tabs.branches_enquiry.layout3;

import android.widget.TextView;

/**
 * Holds the title view of one district row and is stored as that row view's tag.
 */
final class DisViewHolder {
	final DisAdapter adapter;
	/** 标题 */
	public TextView titleView;

	DisViewHolder(DisAdapter adapter) {
		this.adapter = adapter;
	}
}
