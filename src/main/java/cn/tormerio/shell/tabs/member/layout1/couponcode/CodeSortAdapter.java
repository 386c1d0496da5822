/*
 * Binds a list of CodeShopSortInfos to rows that each show one category name. A row handed back by
 * the list is reused together with the holder stored in its tag.
 */
package cn.tormerio.shell.tabs.member.layout1.couponcode;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.tormerio.base.AppsBaseAdapter;
import cn.tormerio.base.vo.nh.CodeShopSortInfos;
import cn.tormerio.shell.ningxiameishibaoO2O.R;

import java.util.List;

@SuppressLint("UseSparseArrays")
public final class CodeSortAdapter extends AppsBaseAdapter<CodeShopSortInfos> {

	/**
	 * Shared by every getView call and reassigned on each one, so it only ever refers to the row
	 * currently being bound.
	 */
	SortViewHolder holder;

	public CodeSortAdapter(List<CodeShopSortInfos> items,
			Context mContext) {
		super(items, mContext);
	}

	@Override
	public View getView(int position, View convertView,
			ViewGroup parent) {
		// A row is inflated and its name view looked up only when the list has no row to recycle.
		// The holder is stored as the tag so the else branch can get the view back without another
		// lookup.
		if (convertView == null) {
			holder = new SortViewHolder(this);
			convertView = LayoutInflater.from(context).inflate(
					R.layout.adapter_tabs_member_layout1_view_code_shop_sort,
					null);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.sortName);
			convertView.setTag(holder);
		} else {
			// a recycled row keeps its own holder
			holder = (SortViewHolder) convertView.getTag();
		}
		
		CodeShopSortInfos sortInfo = items.get(position);
		
		// Only a non-empty name is written. An item with an empty name leaves whatever text the
		// recycled row showed for its earlier position.
		if (!sortInfo.getItemName().equals("")) {
			holder.nameView.setText(sortInfo.getItemName());
		}
		
		return convertView;
	}
}
