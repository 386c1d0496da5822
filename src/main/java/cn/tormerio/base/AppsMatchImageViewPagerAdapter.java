/*
 * ViewPager adapter over a list of AppsMatchImageView pages. Each page is added to the pager at
 * full size, and the AppsImageView inside it gets a MatchImageClickListener bound to its position.
 * That listener reports clicks through the AppsMatchClickListener set last. Pages are removed by
 * position, and the list can be replaced or released with a data-change notice.
 */
package cn.tormerio.base;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import cn.tormerio.base.views.AppsImageView;
import cn.tormerio.base.views.AppsMatchImageView;
import cn.tormerio.shell.ningxiameishibaoO2O.R;

import java.util.ArrayList;

public final class AppsMatchImageViewPagerAdapter extends PagerAdapter {
	private ArrayList<AppsMatchImageView> mapShowImageView;
	private Context context;
	ViewGroup.LayoutParams mParams = new ViewGroup.LayoutParams(
			ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);

	// 供给使用者监听图片点击事件
	AppsMatchClickListener mMatchClickListener;

	/**
	 * 构造函数
	 * 
	 * @param context
	 * @param mapShowImageView
	 */
	public AppsMatchImageViewPagerAdapter(Context context,
			ArrayList<AppsMatchImageView> mapShowImageView) {
		super();
		this.mapShowImageView = mapShowImageView;
		this.context = context;
	}

	/**
	 * 销毁视图
	 */
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		((ViewPager) container).removeView(mapShowImageView.get(position));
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
		MatchImageClickListener listener = new MatchImageClickListener(this,
				position);
		// The listener goes on the inner image view found by apps_match_image_view, not on the
		// page, and the lookup expects every page layout to contain that id.
		AppsImageView view = (AppsImageView) mapShowImageView.get(position)
				.findViewById(R.id.apps_match_image_view);
		view.setOnClickListener(listener);
		((ViewPager) container).addView(mapShowImageView.get(position), mParams);
		// The page itself is returned as the key, and isViewFromObject matches it by identity.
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
	public void setCount(ArrayList<AppsMatchImageView> mapShowImageView) {
		this.mapShowImageView = mapShowImageView;
		notifyDataSetChanged();
	}

	public final void onClick(View view) {
		// Expects an Integer position in the view's tag.
		int index = (Integer) view.getTag();
		if (mMatchClickListener != null) {
			mMatchClickListener.didMatchClick(view, index);
		}
	}

	/**
	 * 供给使用者监听图片点击事件
	 * 
	 * @Title: setAppsMatchShowViewPageAdapterListener
	 */
	public void setAppsMatchShowViewPageAdapterListener(
			AppsMatchClickListener matchClickListener) {
		mMatchClickListener = matchClickListener;
	}

	public void release() {
		if (mapShowImageView != null) {
			// This clears the caller's list as well, since the adapter holds that same list.
			mapShowImageView.clear();
			this.notifyDataSetChanged();
			mapShowImageView = null;
		}
		context = null;
	}
}
