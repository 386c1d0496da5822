/*
 * List adapter that fills each row with a branch's name and address, reusing recycled row views.
 */
package cn.tormerio.shell.tabs.branches_enquiry.layout3;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.tormerio.base.AppsBaseAdapter;
import cn.tormerio.base.vo.nh.BranchesInfors;
import cn.tormerio.shell.ningxiameishibaoO2O.R;

import java.util.List;

/**
 * 门店列表：每行门店名称和地址
 */
public final class BranchesAdapter extends AppsBaseAdapter<BranchesInfors> {

	public BranchesAdapter(List<BranchesInfors> items, Context context) {
		super(items, context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view already has the layout, so only a null one is inflated. The texts are
		// set every time because the row may have shown another branch before.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.adapter_tabs_branches_enquiry_layout3_branch, parent, false);
		}
		((TextView) convertView.findViewById(R.id.branch_textview_name)).setText(items.get(position).getBranchName());
		((TextView) convertView.findViewById(R.id.branch_textview_address)).setText(items.get(position).getAddress());
		return convertView;
	}
}
