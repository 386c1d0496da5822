/*
 * Adapter for the drop-down category list. It builds one cell per position and keeps it in
 * viewCache, reusing that cell on later calls instead of convertView, and rebinds the category
 * name on every call.
 */
package cn.tormerio.shell.tabs.micromall.layout1.product;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.tormerio.base.AppsBaseAdapter;
import cn.tormerio.base.vo.CategoryVO;
import cn.tormerio.shell.ningxiameishibaoO2O.R;

import java.util.HashMap;
import java.util.List;

public final class CategoryAdapter extends AppsBaseAdapter<CategoryVO> {
	/** 缓存 View **/
	public HashMap<Integer, View> viewCache = new HashMap<Integer, View>();

	public CategoryAdapter(List<CategoryVO> items, Context context) {
		super(items, context);
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		CategoryViewHolder viewHolder = null;
		View cell = null;
		// A position seen before gets back the same cell, so cells are never shared between
		// positions.
		if (viewCache.get(position) == null) {
			viewHolder = new CategoryViewHolder(this);
			cell = LayoutInflater.from(context).inflate(R.layout.adapter_tabs_micromall_layout1_category_cell_view, null);
			viewHolder.titleView = (TextView) cell.findViewById(R.id.category_name);
			viewCache.put(position, cell);
			cell.setTag(viewHolder);
		} else {
			cell = viewCache.get(position);
			viewHolder = (CategoryViewHolder) cell.getTag();
		}
		// For positions beyond items, or after release, the cell is returned without its text
		// being rebound.
		if (items != null && position < items.size()) {
			CategoryVO vo = items.get(position);
			viewHolder.titleView.setText(vo.getItemName());
		}
		return cell;
	}

	/**
	 * 释放所有资源
	 */
	@Override
	public final void release() {
		// 释放内存数据
		if (items != null) {
			// Clearing and notifying before dropping the list lets attached views see an empty
			// adapter.
			this.items.clear();
			this.notifyDataSetChanged();
			this.items = null;
		}
		this.context = null;
	}
}
