/*
 * Pages a list of prebuilt image views in a ViewPager, adding each view when its page is created
 * and removing it when destroyed. Each page object is the view itself, and clicks reach an
 * optional ImageClickListener with the page position.
 */
package cn.tormerio.shell.tabs.cardno.layout1.company;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import cn.tormerio.base.views.AppsFitnessImageView;

import java.util.ArrayList;

public final class ImagePagerAdapter extends PagerAdapter {
	private ArrayList<AppsFitnessImageView> images = null;
	ImageClickListener listener;
	private Context context;
	ViewGroup.LayoutParams pageParams=new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);


	public ImagePagerAdapter(Context context, ArrayList<AppsFitnessImageView> list) {
		this.images = list;
		this.context = context;
	}

	@Override
	public final void destroyItem(ViewGroup vg, int position, Object object) {
		((ViewPager) vg).removeView(images.get(position));
	}

	@Override
	public final int getCount() {
		return images.size();
	}

	@Override
	public final Object instantiateItem(ViewGroup vg, int position) {
		// A new click listener with the current position is attached each time the page is
		// created.
		images.get(position).setOnClickListener(new ImageItemClickListener(this,position));
		((ViewPager) vg).addView(images.get(position),pageParams);
		return images.get(position);
	}

	@Override
	public final boolean isViewFromObject(View view, Object object) {
		// Holds because instantiateItem returns the page's view itself.
		return view == object;
	}

	public final void onClick(final View view) {
		// Expects the view's tag to hold the page position as an Integer.
		final int position =  (Integer)view.getTag();
		if (listener != null) {
			listener.didClick(view, position);
		}
	}

	/**
	 * Clears the list and notifies the pager while the list still exists, then drops it; setCount
	 * must supply a new list before the pager asks for its count again.
	 */
	public final void release() {
		if (images != null) {
			images.clear();
			this.notifyDataSetChanged();
			images = null;
		}
		context = null;
	}


	public final void setAppsShowImageViewListener(ImageClickListener listener) {
		this.listener = listener;
	}

	public final void setCount(ArrayList<AppsFitnessImageView> images){
		this.images=images;
		notifyDataSetChanged();
	}

}
