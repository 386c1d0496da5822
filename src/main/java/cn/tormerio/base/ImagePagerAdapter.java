/*
 * Pager adapter over a list of prebuilt image views. instantiateItem adds the view at a position
 * to the pager and returns that same view as the page key, so isViewFromObject compares by
 * identity and destroyItem just removes it. Each instantiation attaches a new click handler that
 * forwards the position to the callback from setAppsShowImageViewListener.
 */
package cn.tormerio.base;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import cn.tormerio.base.views.AppsImageView;

import java.util.ArrayList;

public final class ImagePagerAdapter extends PagerAdapter {

	private ArrayList<AppsImageView> images;
	private Context context;

	public ImagePagerAdapter(Context context,
			ArrayList<AppsImageView> images) {
		this.images = images;
		this.context = context;
	}

	ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
			ViewGroup.LayoutParams.MATCH_PARENT);

	@Override
	public final void destroyItem(ViewGroup container, int position, Object obj) {
		((ViewPager) container).removeView((View) obj);
	}

	@Override
	public final int getCount() {
		return images.size();
	}

	@Override
	public final Object instantiateItem(ViewGroup container, int position) {
		final AppsImageView imageView = images.get(position);
		imageView.setOnClickListener(new ImageClickHandler(this,
				position));
		((ViewPager) container).addView(images.get(position), layoutParams);
		return images.get(position);
	}

	@Override
	public final boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	/**
	 * 更新数据源，并刷新数据
	 */
	public final void setCount(ArrayList<AppsImageView> images) {
		this.images = images;
		this.notifyDataSetChanged();
	}

	public final void release() {
		if (images != null) {
			// This empties the caller's own list and notifies while getCount can still answer 0;
			// after images is nulled, the adapter must not be queried.
			images.clear();
			notifyDataSetChanged();
			images = null;
		}
		context = null;
	}

	public final void onClick(View v) {
		// The view's tag must hold an Integer position, or the cast fails.
		int position = (Integer) v.getTag();
		if (listener != null) {
			listener.didClick(v, position);
		}
	}

	ImageClickCallback listener;

	public final void setAppsShowImageViewListener(
			ImageClickCallback listener) {
		this.listener = listener;
	}
}
