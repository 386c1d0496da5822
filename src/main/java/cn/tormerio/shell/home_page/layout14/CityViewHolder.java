/*
 * Holds the name view of one city row, so a recycled row skips the lookup.
 */
package cn.tormerio.shell.home_page.layout14;

import android.widget.TextView;

/**
 * 城市列表
 */
final class CityViewHolder {
	TextView nameView;
	final CityAdapter adapter;

	CityViewHolder(CityAdapter adapter) {
		this.adapter = adapter;
	}
}
