/*
 * Pager adapter over a list of prebuilt fitness image views. instantiateItem adds the view at a
 * position to the pager and returns that same view as the page key, so isViewFromObject compares
 * by identity and destroyItem simply removes the view. Each instantiation attaches a new click
 * handler that forwards the position to the callback set through setAppsShowImageViewListener.
 */
package cn.tormerio.base;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import cn.tormerio.base.views.AppsFitnessImageView;

import java.util.ArrayList;

public final class FitnessImagePagerAdapter extends PagerAdapter {

	private ArrayList<AppsFitnessImageView> images;
	private Context context;

	public FitnessImagePagerAdapter(Context context,
			ArrayList<AppsFitnessImageView> images) {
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
		final AppsFitnessImageView fitnessImageView = images.get(position);
		fitnessImageView.setOnClickListener(new FitnessImageClickHandler(this,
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
	public final void setCount(ArrayList<AppsFitnessImageView> images) {
		this.images = images;
		this.notifyDataSetChanged();
	}

	public final void release() {
		if (images != null) {
			// This clears the caller's own list and notifies while getCount can still answer 0;
			// once images is null, the adapter must not be queried again.
			images.clear();
			notifyDataSetChanged();
			images = null;
		}
		context = null;
	}

	public final void onClick(View v) {
		// Expects the view's tag to hold an Integer position; any other tag fails the cast.
		int position = (Integer) v.getTag();
		if (listener != null) {
			listener.didClick(v, position);
		}
	}

	FitnessImageClickCallback listener;

	public final void setAppsShowImageViewListener(
			FitnessImageClickCallback listener) {
		this.listener = listener;
	}
}
