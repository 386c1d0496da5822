/*
 * ViewPager adapter whose pages are the AppsPageView objects in its list. instantiateItem adds the
 * view at a position to the pager at full size and returns it as the page key, and destroyItem
 * removes the view at the same position. No click wiring is done here.
 */
package cn.tormerio.base;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import cn.tormerio.base.views.AppsPageView;

import java.util.ArrayList;

public final class AppsPageViewPagerAdapter extends PagerAdapter {
	private ArrayList<AppsPageView> mapShowImageView;
	private Context context;
	ViewGroup.LayoutParams mParams = new ViewGroup.LayoutParams(
			ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);

	/**
	 * 构造函数
	 * 
	 * @param context
	 * @param mapShowImageView
	 */
	public AppsPageViewPagerAdapter(Context context,
			ArrayList<AppsPageView> mapShowImageView) {
		super();
		this.mapShowImageView = mapShowImageView;
		this.context = context;
	}

	/**
	 * 销毁视图
	 */
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		((ViewPager) container).removeView(mapShowImageView
				.get(position));
	}

	/**
	 * 获取长度
	 */
	@Override
	public int getCount() {
		return mapShowImageView.size();
	}

	/**
	 * 获取视图
	 */
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		((ViewPager) container).addView(mapShowImageView.get(position),
				mParams);

		// Returning the view itself lets isViewFromObject match it by identity.
		return mapShowImageView.get(position);
	}

	/**
	 * 是否与这个对象关联
	 */
	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	/**
	 * 设置内容和长度
	 */
	public void setCount(ArrayList<AppsPageView> mapShowImageView) {
		// Swaps in a new list; after the notice, the pager reads getCount again.
		this.mapShowImageView = mapShowImageView;
		notifyDataSetChanged();
	}

	/**
	 * Empties the shared list before dropping it, so setCount must supply a new list before the
	 * adapter is used again.
	 */
	public void release() {
		if (mapShowImageView != null) {
			mapShowImageView.clear();
			this.notifyDataSetChanged();
			mapShowImageView = null;
		}
		context = null;
	}
}
