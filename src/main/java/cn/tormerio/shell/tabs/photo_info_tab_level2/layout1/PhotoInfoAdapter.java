/*
 * Binds each PageInfo to one list row showing its title, its brief description with HTML tags
 * removed, and its date. A recycled row is reused when the list supplies one, so every text field
 * is set on each call and none keeps an earlier item's value.
 */
package cn.tormerio.shell.tabs.photo_info_tab_level2.layout1;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.tormerio.base.AppsListAdapter;
import cn.tormerio.base.utilities.ResourceUtils;
import cn.tormerio.base.vo.PageInfo;
import cn.tormerio.shell.ningxiameishibaoO2O.R;

import java.util.List;

/**
 * Row adapter for the photo-info list. The three constructors pass straight to AppsListAdapter.
 */
public final class PhotoInfoAdapter extends AppsListAdapter<PageInfo> {

	public PhotoInfoAdapter(Context pContext, int pResource,
			int pTextViewResourceId, List<PageInfo> pObjects, View pEmptyView) {
		super(pContext, pResource, pTextViewResourceId, pObjects, pEmptyView);
	}

	public PhotoInfoAdapter(Context pContext, int pResource,
			int pTextViewResourceId, List<PageInfo> pObjects) {
		super(pContext, pResource, pTextViewResourceId, pObjects);
	}

	public PhotoInfoAdapter(Context context, int pSelectDrawable,
			List<PageInfo> pObjects) {
		super(context, pSelectDrawable, pObjects);
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// A row is inflated only when the list has no recycled view to offer; with a null parent
		// the inflater does not apply the root layout params from the XML.
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_tabs_photo_info_tab_level2_layout1_cell, null);
		}
		// dataList and context come from AppsListAdapter; position must be inside dataList or get
		// throws.
		PageInfo photoinfo = dataList.get(position);
		TextView titleview = (TextView) convertView.findViewById(R.id.level2_layout1_textview_title);
		titleview.setText(photoinfo.getTitle());
		TextView descriptionview = (TextView) convertView.findViewById(R.id.level2_layout1_textview_desc);
		// HTML tags are stripped from the brief description; an empty one clears a recycled row's text.
		if (!TextUtils.isEmpty(photoinfo.getBriefDescription())) {
			descriptionview.setText(ResourceUtils.filterHtmlTag(photoinfo.getBriefDescription()));
		} else {
			descriptionview.setText("");
		}
		TextView dateview = (TextView) convertView.findViewById(R.id.level2_layout1_textview_date);
		dateview.setText(photoinfo.getDate());
		return convertView;
	}

}
