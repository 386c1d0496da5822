/*
 * ViewPager adapter over a list of image views. instantiateItem adds the view for a position to
 * the pager at full size and wires a click handler that reports that position, and destroyItem
 * removes it again. Clicks reach whichever AppsImageClickCallback was set last. The list can be
 * swapped or released at any time, and each change is followed by a data-change notice.
 */
package cn.tormerio.base;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import cn.tormerio.base.views.AppsImageView;

import java.util.ArrayList;

/**
 * 图片适配器
 * 
 */
public final class AppsImageViewPagerAdapter extends PagerAdapter {
	private ArrayList<AppsImageView> imageViews;
	private Context context;
	ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
			ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
	// offer the monitoring Image Listener
	AppsImageClickCallback clickListener;

	public AppsImageViewPagerAdapter(Context context,
			ArrayList<AppsImageView> imageViews) {
		super();
		this.imageViews = imageViews;
		this.context = context;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		if (object != null)
			((ViewPager) container).removeView((View) object);
	}

	@Override
	public int getCount() {
		return imageViews.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {

		// A new handler is attached each time the page is created, binding it to this position.
		imageViews.get(position).setOnClickListener(
				new AppsImageViewClickListener(this, position));

		((ViewPager) container).addView(imageViews.get(position), layoutParams);

		return imageViews.get(position);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Pages are the views themselves, so an identity comparison matches them.
		return view == object;
	}

	public final void onClick(View view) {
		// Requires the view's tag to hold an Integer position.
		int index = (Integer) view.getTag();
		if (clickListener != null) {
			clickListener.didClick(view, index);
		}
	}

	public void setAppsImageViewListener(AppsImageClickCallback imageListener) {
		clickListener = imageListener;
	}

	public void setCount(ArrayList<AppsImageView> imageViews) {
		this.imageViews = imageViews;
		notifyDataSetChanged();
	}

	public void release() {
		if (imageViews != null) {
			imageViews.clear();
			this.notifyDataSetChanged();
			imageViews = null;
		}
		context = null;
	}
}
