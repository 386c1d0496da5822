/*
 * Base adapter backed by a public list: count, item and id all read that list, the id is the
 * position, and subclasses supply getView.
 */
package cn.tormerio.base.tabs.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 列表适配器的基类：数据在 list 中，子类实现 getView
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {
	public List<T> list;
	public Context context;

	public BaseListAdapter(List<T> list, Context context) {
		this.list = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public T getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/** 换成新的数据并刷新 */
	public void setCount(List<T> list) {
		// The adapter now holds the given list object itself, so the old list is dropped and later
		// edits to the new one appear after the next notify.
		this.list = list;
		notifyDataSetChanged();
	}
}
