/*
 * Binds each store in the list it was given to a recycled or newly inflated row with the store's
 * name, address, phone and an image. The image URL is requested at 160×120 through
 * AppUtils.dealImageURL, and each bind attaches a ShowDetailClickListener that holds this adapter
 * and the row's position.
 */
package cn.tormerio.shell.tabs.cardno.layout1.company;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.tormerio.base.tabs.adapter.BaseListAdapter;
import cn.tormerio.base.utilities.AppUtils;
import cn.tormerio.base.views.AppsImageView;
import cn.tormerio.base.vo.CarMemberPageinfoVO;
import cn.tormerio.shell.ningxiameishibaoO2O.R;

import java.util.List;

/**
 * 门店列表的一行：图片、店名、地址和电话，点一行打开门店详情
 */
public final class CompanyListAdapter extends BaseListAdapter<CarMemberPageinfoVO> {

	public CompanyListAdapter(List<CarMemberPageinfoVO> list, Context context) {
		super(list, context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled rows are fully rebound, since every text, the image and the click listener are
		// set again on each call.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_tabs_cardno_layout1_company_list, parent, false);
		}
		CarMemberPageinfoVO store = list.get(position);
		((TextView) convertView.findViewById(R.id.company_name)).setText(store.getBranchName());
		((TextView) convertView.findViewById(R.id.company_address)).setText(store.getAddress());
		((TextView) convertView.findViewById(R.id.company_phone)).setText(store.getPhone());
		((AppsImageView) convertView.findViewById(R.id.company_image)).startLoadImage(AppUtils.dealImageURL(store.getPic1(), 160, 120));
		// A new listener is made on every bind, so a recycled row reports its current position,
		// not the one it first showed.
		convertView.setOnClickListener(new ShowDetailClickListener(this, position));
		return convertView;
	}
}
