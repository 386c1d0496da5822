/*
 * Renders one grid cell per more-tab entry, showing the entry's title, an icon chosen by position
 * from the app-wide icon list, and a background taken from a rotating set of twelve asset images.
 * It extends AppsListAdapter and reads the inherited context and dataList fields, and the three
 * constructors only forward their arguments to the superclass. Both images are requested from the
 * LocalImageLoader singleton on every bind.
 */
package cn.tormerio.shell.more.layout3;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.tormerio.base.AppsListAdapter;
import cn.tormerio.base.utilities.LocalImageLoader;
import cn.tormerio.base.vo.AppsDataInfo;
import cn.tormerio.base.vo.AppsFragmentInfo;
import cn.tormerio.shell.ningxiameishibaoO2O.R;

import java.util.List;

public final class MoreLayout3Adapter extends AppsListAdapter {

	public MoreLayout3Adapter(Context context, int resource, int textViewResourceId, List objects, View view) {
		super(context, resource, textViewResourceId, objects, view);
	}

	public MoreLayout3Adapter(Context context, int resource, int textViewResourceId, List objects) {
		super(context, resource, textViewResourceId, objects);
	}

	public MoreLayout3Adapter(Context context, int textViewResourceId, List objects) {
		super(context, textViewResourceId, objects);
	}

	@Override
    public final View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled cell from the grid is reused, and a new one is inflated only when none is
        // supplied. It is inflated with no parent, so it is not attached here.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_more_layout3, null);
        }
		// The cast assumes every element of dataList is an AppsFragmentInfo. Any other element
		// type throws ClassCastException.
		AppsFragmentInfo info = (AppsFragmentInfo)dataList.get(position);
		TextView textView = (TextView) convertView.findViewById(R.id.tv_more_layout3);
		textView.setText(info.getTitle());
		// 设置菜单栏图标
		ImageView imageView = (ImageView) convertView.findViewById(R.id.lv_more_layout3);

		// Icons are matched to entries by position, and only the first name in each icon list is
		// used. Positions past the end of the icon list show no icon.
		if (position < AppsDataInfo.getInstance(context).getAllMoreIconsList().size() && AppsDataInfo.getInstance(context).getAllMoreIconsList().get(position).size() > 0 && AppsDataInfo.getInstance(context).getAllMoreIconsList().get(position) != null) {
			String iconName;
			iconName = AppsDataInfo.getInstance(context).getAllMoreIconsList().get(position).get(0);
			Bitmap bitmap = LocalImageLoader.getInstance().getBitmap(context, "assets/projectinfo/www/images/icon/" + iconName);
			imageView.setBackgroundDrawable(new BitmapDrawable(bitmap));
		} else {
			// Clearing the icon matters because a recycled cell may still show the icon of an
			// earlier position.
			imageView.setBackgroundDrawable(null);
		}
		// 设置更多栏背景
		LinearLayout linearLayout = (LinearLayout) convertView.findViewById(R.id.lin_more_img_layout3);
		// Cycles positions through background images 1 to 12. Position 0 gives 1, position 11
		// gives 12, position 12 wraps back to 1, and position 25 gives 2.
		int m=position%12+1;
		StringBuffer buffer = new StringBuffer();
		buffer.append("assets/projectinfo/www/css/more_layout3_icon_bg").append(m).append(".png");
		String MORE_BACKGROUND_IMG = buffer.toString();
		// Unlike the icon, the background is set on every bind, so a recycled cell always has it
		// replaced.
		Bitmap bitmap2 = LocalImageLoader.getInstance().getBitmap(context, MORE_BACKGROUND_IMG);
		linearLayout.setBackgroundDrawable(new BitmapDrawable(bitmap2));

		return convertView;
	}

}
