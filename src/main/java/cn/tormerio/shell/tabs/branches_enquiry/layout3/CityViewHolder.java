/*
 * Row holder kept in the tag of a city row so that CityAdapter can reach its title view.
 */
package cn.tormerio.shell.tabs.branches_enquiry.layout3;

import android.widget.TextView;

final class CityViewHolder {
	final CityAdapter adapter;
	/** 标题 */
	public TextView titleView;
	
	CityViewHolder(CityAdapter adapter){
		this.adapter = adapter;
	}
}
