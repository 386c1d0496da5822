/*
 * Base ArrayAdapter that keeps the context, the backing list and an optional companion view in
 * protected fields for subclasses.
 */
package cn.tormerio.base;

import android.content.Context;
import android.view.View;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * 列表适配器的基类：子类实现 getView，数据在 dataList 中
 */
public class AppsListAdapter<T> extends ArrayAdapter<T> {
	protected Context context;
	/**
	 * The same list object passed to ArrayAdapter, so changes made through the adapter show up
	 * here as well.
	 */
	protected List<T> dataList;
	/** 与列表一同传入的视图（列表本身或其空视图） */
	protected View view;

	public AppsListAdapter(Context context, int textViewResourceId, List<T> objects) {
		// Passes 0 as the layout resource.
		this(context, 0, textViewResourceId, objects);
	}

	public AppsListAdapter(Context context, int resource, int textViewResourceId, List<T> objects) {
		super(context, resource, textViewResourceId, objects);
		this.context = context;
		this.dataList = objects;
	}

	public AppsListAdapter(Context context, int resource, int textViewResourceId, List<T> objects,
			View view) {
		this(context, resource, textViewResourceId, objects);
		// Only this constructor sets view; the other two leave it null.
		this.view = view;
	}
}
