/*
 * Shows each GroupCategoryVO as one row holding its item name, for the category list in
 * MoreFragment. A new row inflates the city-row layout and stores a CategoryHolder in its tag, and
 * a recycled row reuses that holder. MoreFragment passes in the same list object it later refills,
 * so the adapter sees those changes after notifyDataSetChanged.
 */
package cn.tormerio.shell.home_page.layout14;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.tormerio.base.AppsBaseAdapter;
import cn.tormerio.base.vo.GroupCategoryVO;
import cn.tormerio.shell.ningxiameishibaoO2O.R;

import java.util.List;

/**
 * 全部分类Adapter
 * 
 * 
 */
public final class CategoryAdapter extends AppsBaseAdapter<GroupCategoryVO> {
	
	final MoreFragment fragment;

	public CategoryAdapter(MoreFragment moreFragment,List<GroupCategoryVO> items, Context context) {
		super(items, context);
		this.fragment=moreFragment;
	}

	@Override
	public View getView(int currentPosition, View contentView, ViewGroup parent) {
		final CategoryHolder holder;
		if (contentView == null) {
			holder = new CategoryHolder(this);
			contentView = LayoutInflater.from(context).inflate(R.layout.adapter_home_page_layout14_city,null);
			holder.itemName = (TextView) contentView.findViewById(R.id.tv_city);
			contentView.setTag(holder);
		} else {
			holder = (CategoryHolder) contentView.getTag();
		}

		// 填充具体数据
		final GroupCategoryVO item = items.get(currentPosition);
		// The name is set on every bind, so a recycled row never keeps the previous category's
		// text.
		holder.itemName.setText(item.getItemName());

		return contentView;
	}
}
