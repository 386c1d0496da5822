/*
 * Category bar adapter that builds each cell once and keeps it by position, so later calls return
 * the same view. This lets scrollPositions record each cell's x offset. setCount drops both caches
 * before new data arrives.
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

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 分类栏的适配器：每个位置只生成一次格子（选中状态改在这个格子上），scrollPositions 为各格子的横坐标
 */
public final class CategoryBarAdapter extends AppsBaseAdapter<CategoryVO> {
	public ArrayList<Integer> scrollPositions = new ArrayList<Integer>();
	private final HashMap<Integer, View> viewCache = new HashMap<Integer, View>();
	private AppsTitleListener listener;

	public CategoryBarAdapter(ArrayList<CategoryVO> items, Context context) {
		super(items, context);
	}

	public void setMicro_MallProductsClickListener(AppsTitleListener listener) {
		this.listener = listener;
	}

	@Override
	public void setCount(ArrayList<CategoryVO> items) {
		viewCache.clear();
		scrollPositions.clear();
		super.setCount(items);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// convertView is ignored: once a position's cell is built, that cached cell is always
		// returned.
		View cell = viewCache.get(position);
		if (cell == null) {
			cell = LayoutInflater.from(context).inflate(R.layout.adapter_tabs_micromall_layout1_category_cell_view, null);
			((TextView) cell.findViewById(R.id.category_name)).setText(items.get(position).getItemName());
			cell.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.didClick(v, position);
					}
				}
			});
			viewCache.put(position, cell);
			// 格子依次生成时累计宽度，得到每个格子的横坐标
			if (position == scrollPositions.size()) {
				cell.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
				int x = position == 0 ? 0 : scrollPositions.get(position - 1) + viewCache.get(position - 1).getMeasuredWidth();
				scrollPositions.add(x);
			}
		}
		return cell;
	}
}
