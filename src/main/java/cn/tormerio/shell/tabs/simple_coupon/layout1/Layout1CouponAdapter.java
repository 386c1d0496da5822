/*
 * List adapter that draws each coupon row with a picture, a title and an end date. It reuses
 * recycled row views and pulls the item for each position from the adapter's dataList.
 */
package cn.tormerio.shell.tabs.simple_coupon.layout1;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.tormerio.base.AppsListAdapter;
import cn.tormerio.base.utilities.ImageUtils;
import cn.tormerio.base.vo.SimpleCouponVO;
import cn.tormerio.shell.ningxiameishibaoO2O.R;

import java.util.List;

public final class Layout1CouponAdapter extends AppsListAdapter<SimpleCouponVO> {
	
	public Layout1CouponAdapter(Context context, int resource, int textViewResourceId,
			List<SimpleCouponVO> objects, View emptyView) {
		super(context, resource, textViewResourceId, objects, emptyView);
	}

	public Layout1CouponAdapter(Context context, int resource, int textViewResourceId,
			List<SimpleCouponVO> objects) {
		super(context, resource, textViewResourceId, objects);
	}

	public Layout1CouponAdapter(Context context, int textViewResourceId,
			List<SimpleCouponVO> objects) {
		super(context, textViewResourceId, objects);
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// A row layout is inflated only when no recycled view is offered. Otherwise the old view
		// is refilled.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.adapter_tabs_simple_coupon_layout1_cell, null);
		}
		SimpleCouponVO item = dataList.get(position);
		ImageView imageView = (ImageView) convertView.findViewById(R.id.imageview);
		// A null entry leaves the row as inflated or recycled, with nothing updated.
		if (item != null) {
			// Only a non-null, non-empty URL is loaded, at 160 by 120. Otherwise the background is
			// cleared so a recycled row does not keep the old picture background.
			if (item.getPicture1() != null
					&& !item.getPicture1().equals(
							"")) {
				ImageUtils
						.setBitmapWithURL(imageView, item
								.getPicture1(), 160, 120);
			} else {
				imageView.setBackgroundDrawable(null);
			}
			((TextView) convertView.findViewById(R.id.textview_title))
					.setText(item.getTitle());
			((TextView) convertView.findViewById(R.id.textview_date))
					.setText(item.getCouponEndDate());
		}
		return convertView;
	}

}
