/*
 * Binds each grid cell to a more-tab entry, showing its title and an icon chosen by position from
 * the app-wide icon list, with no per-cell background. It relies on the context and dataList
 * fields inherited from AppsListAdapter, and the three constructors only forward their arguments.
 * Each bind that finds an icon logs the icon count for the position and requests the bitmap from
 * the LocalImageLoader singleton.
 */
package cn.tormerio.shell.more.layout4;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.tormerio.base.AppsListAdapter;
import cn.tormerio.base.utilities.LocalImageLoader;
import cn.tormerio.base.vo.AppsDataInfo;
import cn.tormerio.base.vo.AppsFragmentInfo;
import cn.tormerio.shell.ningxiameishibaoO2O.R;

import java.util.List;

public final class MoreLayout4Adapter extends AppsListAdapter {

	public MoreLayout4Adapter(Context context, int resource, int textViewResourceId, List objects, View view) {
		super(context, resource, textViewResourceId, objects, view);
	}

	public MoreLayout4Adapter(Context context, int resource, int textViewResourceId, List objects) {
		super(context, resource, textViewResourceId, objects);
	}

	public MoreLayout4Adapter(Context context, int textViewResourceId, List objects) {
		super(context, textViewResourceId, objects);
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// A recycled cell is reused, and inflation happens only when the grid passes none. The
		// cell is inflated without a parent, so it is not attached here.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_more_layout4, null);
		}
		// Assumes every element of dataList is an AppsFragmentInfo. Any other type throws
		// ClassCastException.
		AppsFragmentInfo info = (AppsFragmentInfo) dataList.get(position);
		TextView textView = (TextView) convertView.findViewById(R.id.tv_more_layout4);
		textView.setText(info.getTitle());
		// 设置菜单栏图标
		ImageView imageView = (ImageView) convertView.findViewById(R.id.lv_more_layout4);

		// Icons are matched to entries by position, and only the first name in each icon list is
		// used. Positions past the end of the icon list show no icon.
		if (position < AppsDataInfo.getInstance(context).getAllMoreIconsList().size() && AppsDataInfo.getInstance(context).getAllMoreIconsList().get(position).size() > 0 && AppsDataInfo.getInstance(context).getAllMoreIconsList().get(position) != null) {
			String iconName;
			iconName = AppsDataInfo.getInstance(context).getAllMoreIconsList().get(position).get(0);
			// Logs at info level how many icon names this position has, not the name that is used.
			Log.i("gg", "AppsDataInfo.getInstance(context).getAllTabIconsList().get(position).size()**********" + AppsDataInfo.getInstance(context).getAllMoreIconsList().get(position).size());
			// Icon names are relative to the images/icon asset folder, so a name "a.png" loads
			// "assets/projectinfo/www/images/icon/a.png".
			Bitmap bitmap = LocalImageLoader.getInstance().getBitmap(context, "assets/projectinfo/www/images/icon/" + iconName);
			imageView.setBackgroundDrawable(new BitmapDrawable(bitmap));
		} else {
			// Clearing the icon stops a recycled cell from keeping the icon of an earlier
			// position.
			imageView.setBackgroundDrawable(null);
		}
		return convertView;
	}

}
