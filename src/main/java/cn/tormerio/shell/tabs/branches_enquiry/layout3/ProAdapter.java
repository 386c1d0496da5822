/*
 * Binds a list of AppsProEntity to rows that show each proName. Instead of recycling convertView,
 * it keeps one inflated row per position in a map, stores a ProViewHolder in the row's tag and
 * rebinds the text on every call.
 */
package cn.tormerio.shell.tabs.branches_enquiry.layout3;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.tormerio.base.AppsBaseAdapter;
import cn.tormerio.base.vo.AppsProEntity;
import cn.tormerio.shell.ningxiameishibaoO2O.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class ProAdapter extends AppsBaseAdapter<AppsProEntity> {
	/**
	 * Maps a list position to its row. Entries are never removed, not even by setCount, so a
	 * position's row is reused for whichever item later sits at that index.
	 */
	HashMap<Integer, View> viewCache = new HashMap<Integer, View>();
	
	public ProAdapter(List<AppsProEntity> items, Context context){
		super(items, context);
	}
	
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public AppsProEntity getItem(int position) {
		return items.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ProViewHolder holder = null;
		View itemView = null;
		
		// convertView is ignored; reuse comes only from viewCache.
		if(viewCache.get(position) == null){
			holder = new ProViewHolder(this);
			itemView = LayoutInflater.from(context).inflate(R.layout.adapter_tabs_branches_enquiry_base_pro, null);
			holder.titleView = (TextView)itemView.findViewById(R.id.pro_textview_title);
			viewCache.put(position, itemView);
			itemView.setTag(holder);
		}else{
			itemView = viewCache.get(position);
			holder = (ProViewHolder)itemView.getTag();
		}
		
		// The text is set on every call, so a cached row always shows the current item at its
		// position.
		holder.titleView.setText(items.get(position).proName);
		return itemView;
	}

	@Override
	public void setCount(ArrayList<AppsProEntity> items) {
		// Only the reference is stored; later changes to the caller's list show up here after the
		// next notify.
		this.items = items;
		notifyDataSetChanged();
	}

	@Override
	public void release() {
		super.release();
		// When the list came in through setCount, clearing it also empties the caller's list,
		// because both point to the same object.
		if(items != null){
			items.clear();
			notifyDataSetChanged();
			items = null;
		}
		context = null;
	}
}
