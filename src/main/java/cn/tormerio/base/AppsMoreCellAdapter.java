/*
 * Builds each row of a "more" menu list. A row shows the title of its AppsFragmentInfo item and,
 * when the skin provides one, an arrow image loaded from the skin path. Rows are inflated once and
 * reused through convertView.
 */
package cn.tormerio.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.tormerio.base.utilities.LocalImageLoader;
import cn.tormerio.base.vo.AppsDataInfo;
import cn.tormerio.base.vo.AppsFragmentInfo;
import cn.tormerio.shell.ningxiameishibaoO2O.R;

import java.util.List;

public final class AppsMoreCellAdapter extends AppsListAdapter {

	public AppsMoreCellAdapter(Context context, int textViewResourceId,
			List objects) {
		super(context, textViewResourceId, objects);
	}

	public AppsMoreCellAdapter(Context context, int resources,
			int textViewResourceId, List objects) {
		super(context, resources, textViewResourceId, objects);
	}

	public AppsMoreCellAdapter(Context context, int resource,
			int textViewResourceId, List objects,
			View footerView) {
		super(context, resource, textViewResourceId, objects, footerView);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reuses a recycled row when one is given; otherwise inflates the cell layout without a
		// parent.
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(context);
			convertView = inflater
					.inflate(R.layout.adapter_base_more_cell, null);
		}

		// Every item in the list must be an AppsFragmentInfo, or this cast throws.
		AppsFragmentInfo appsFragmentInfo = (AppsFragmentInfo) dataList.get(position);

		TextView title = (TextView) convertView.findViewById(R.id.textView);
		title.setText(appsFragmentInfo.getTitle());

		ImageView imageView = (ImageView) convertView
				.findViewById(R.id.imageView1);
		// The path is the skin folder plus a fixed file; for example, a skin path of /sdcard/skin
		// gives /sdcard/skin/images/more_base_arrow_img.png. On null the row keeps its previous
		// background, which may come from a recycled row.
		Bitmap bitmap = LocalImageLoader.getInstance().getBitmap(
				context,
				AppsDataInfo.getInstance(getContext()).getSkinPath()
						+ "/images/more_base_arrow_img.png");
		if (bitmap != null) {
			imageView.setBackgroundDrawable(new BitmapDrawable(bitmap));
		}

		return convertView;
	}

}
