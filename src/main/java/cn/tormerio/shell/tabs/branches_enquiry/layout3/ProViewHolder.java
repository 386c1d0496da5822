/*
 * Row holder kept in the tag of a province row so that ProAdapter can reach its title view.
 */
package cn.tormerio.shell.tabs.branches_enquiry.layout3;

import android.widget.TextView;

final class ProViewHolder {
	final ProAdapter adapter;
	/** 标题 */
	public TextView titleView;
	
	ProViewHolder(ProAdapter adapter){
		this.adapter = adapter;
	}
}
