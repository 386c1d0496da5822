/*
 * Binds each city in the list it was given to a row that shows only the city name. A new row is
 * inflated once, and its text view is kept in a CityViewHolder stored as the view's tag, so a
 * recycled row only has its text reset.
 */
package cn.tormerio.shell.home_page.layout14;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.tormerio.base.AppsBaseAdapter;
import cn.tormerio.base.vo.ExistCitys;
import cn.tormerio.shell.ningxiameishibaoO2O.R;

import java.util.List;

public final class CityAdapter extends AppsBaseAdapter<ExistCitys> {

	public CityAdapter(List<ExistCitys> list, Context context) {
		super(list, context);
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		CityViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new CityViewHolder(this);
			convertView = LayoutInflater.from(context).inflate(
					R.layout.adapter_home_page_layout14_city, null);
			viewHolder.nameView = ((TextView) convertView
					.findViewById(R.id.tv_city));

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (CityViewHolder) convertView.getTag();
		}
		// Position indexes the adapter's items directly, so it must be below their count.
		ExistCitys city = items.get(position);
		viewHolder.nameView.setText(city.getCityName());
		return convertView;
	}

}
