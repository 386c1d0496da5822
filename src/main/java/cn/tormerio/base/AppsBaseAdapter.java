/*
 * Base list adapter for ListView or GridView pages: it holds the item list and context, answers
 * count, item and id lookups straight from that list, and leaves building each row view to
 * subclasses overriding getView.
 */
package cn.tormerio.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表页面（原生）适配器
 * 
 */
public abstract class AppsBaseAdapter<T> extends BaseAdapter {
	public List<T> items;
	protected ListView listView;
	protected GridView gridView;
	public Context context;

	public AppsBaseAdapter(List<T> items, Context context) {
		this.items = items;
		this.context = context;
	}

	/**
	 * Context stays null here, so subclasses built this way must not rely on it.
	 */
	public AppsBaseAdapter(ArrayList<T> items) {
		this(items, null);
	}

	public AppsBaseAdapter(List<T> items, Context context, ListView listView) {
		this.items = items;
		this.context = context;
		this.listView = listView;
	}

	public AppsBaseAdapter(List<T> items, Context context, GridView gridView) {
		this.items = items;
		this.context = context;
		this.gridView = gridView;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public T getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Item ids are just the positions, so an id changes when the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return null;
	}

	/**
	 * 获取List对象
	 * 
	 * @return 返回传递过来的List对象
	 */
	public List<T> getlist() {
		return items;
	}

	/**
	 * 设置adapter对应数据源
	 * 
	 * @param items
	 */
	public void setCount(ArrayList<T> items) {
		// Replaces the whole data source and refreshes attached views; the count then follows the
		// new list's size.
		this.items = items;
		notifyDataSetChanged();
	}

	/**
	 * Clearing also empties the list the caller passed in, since the adapter keeps that same
	 * reference. Afterwards setCount must supply a new list before the adapter is used again,
	 * because getCount reads items.
	 */
	public void release() {
		if (items != null) {
			items.clear();
			this.notifyDataSetChanged();
			items = null;
		}
		context = null;
	}
}
