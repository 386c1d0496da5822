/*
 * Builds the rows of a tab menu. Each row takes its title from the given tab list, and its icon,
 * arrow and optional shared background from the app-wide AppsDataInfo and LocalImageLoader
 * singletons. getView refills every part of a reused row, so the tab list and AppsDataInfo's icon
 * list must be in the same order.
 */
package cn.tormerio.shell.home_page.layout20;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.tormerio.base.utilities.LocalImageLoader;
import cn.tormerio.base.vo.AppsDataInfo;
import cn.tormerio.base.vo.AppsFragmentInfo;
import cn.tormerio.shell.ningxiameishibaoO2O.R;

import java.util.List;

public final class Home_PageLayout20Adapter extends BaseAdapter {
	Context context;

	/**
	 * Only the reference is stored, so changes made to the caller's list appear on the next
	 * getCount or getView.
	 */
	List<AppsFragmentInfo> tabs;

	public Home_PageLayout20Adapter(Context context, List<AppsFragmentInfo> tabs) {
		this.context = context;
		this.tabs = tabs;
	}

	@Override
	public final int getCount() {
		return tabs.size();
	}

	@Override
	public final Object getItem(int position) {

		return tabs.get(position);
	}

	@Override
	public final long getItemId(int position) {

		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// Inflates only when no recycled row is offered; with a null parent, the cell root's
		// layout params are not applied.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.adapter_home_page_layout20_cell, null);
		}

		int textColor = Color.BLACK;
		TextView cellTitle = (TextView) convertView
				.findViewById(R.id.homepage20_content);
		try {
			cellTitle.setTextColor(textColor);
		} catch (Exception e) {
		}

		RelativeLayout rela = (RelativeLayout) convertView
				.findViewById(R.id.homepage20_nar);
		Bitmap bitmap = AppsDataInfo.getInstance(context)
				.getHomepage20MenuBackground();
		// With no configured background, a reused row keeps whatever background it had before.
		if (bitmap != null) {

			rela.setBackgroundDrawable(new BitmapDrawable(bitmap));
		}

		ImageView img = (ImageView) convertView
				.findViewById(R.id.homepage20_img);
		// The icon is looked up by row position: row 2 reads entry 2 of getAllTabIconsListNoMore
		// and uses its first file name. Any failure, such as a short list, is swallowed and the
		// icon is left unchanged.
		try {
			// 取得图标文件名称
			List<String> iconFile = AppsDataInfo.getInstance(context)
					.getAllTabIconsListNoMore().get(position);
			String icon = iconFile.get(0);

			Bitmap iconBitmap = LocalImageLoader.getInstance().getBitmap(context,
					"assets/projectinfo/www/images/icon/" + icon);
			img.setBackgroundDrawable(new BitmapDrawable(iconBitmap));
		} catch (Exception e) {
		}

		ImageView jiantou = (ImageView) convertView
				.findViewById(R.id.homepage20_jian);

		// The arrow image is the same for every row but is requested again on each call.
		Bitmap arrowBitmap = LocalImageLoader.getInstance().getBitmap(
				context,
				"assets/projectinfo/www/css/more_base_arrow_img.png");
		jiantou.setBackgroundDrawable(new BitmapDrawable(arrowBitmap));

		cellTitle.setText(tabs.get(position).getTitle());

		return convertView;
	}
}
