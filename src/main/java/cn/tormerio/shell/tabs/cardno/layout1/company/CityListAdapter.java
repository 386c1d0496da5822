/*
 * Binds a list of existing cities to list rows, each row showing one city name in a single text
 * view.
 */
package cn.tormerio.shell.tabs.cardno.layout1.company;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.tormerio.base.tabs.adapter.BaseListAdapter;
import cn.tormerio.base.vo.ExistCitys;
import cn.tormerio.shell.ningxiameishibaoO2O.R;

import java.util.ArrayList;

public final class CityListAdapter extends BaseListAdapter<ExistCitys>  {

	/**
	 * Only ever holds the text view of the row bound most recently, because every getView call
	 * reassigns it, so it carries no per-row state.
	 */
	private TextView cityText;
	/**
	 * 构造函数
	 * 
	 * @param list
	 *            数据源
	 * @param context
	 *            传入适配器的上下文环境
	 */
	public CityListAdapter(final ArrayList<ExistCitys> list, final Context context) {
		super(list, context);
	}

	@Override
	public final int getCount() {
		return list.size();
	}

	@Override
	public final ExistCitys getItem(final int position) {
		return super.getItem(position);
	}

	@Override
	public final View getView(final int position, View convertView, final ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(context);
		if (convertView == null) {
			// Inflated with no parent, so the root's layout_ attributes from the XML are not
			// measured against the list.
			convertView = inflater.inflate(R.layout.adapter_tabs_cardno_layout1_company_location_list_view, null);
		}
		// recycled rows must show the city of their new position
		cityText=(TextView)convertView.findViewById(R.id.list_city);
		// A null or empty city name leaves the row's text view as it was.
		if(list!=null&&!TextUtils.isEmpty(list.get(position).getCityName())){
			cityText.setText(list.get(position).getCityName());
		}

		return convertView;
	}

}
