/*
 * Pages through product photos. setDatas turns each url into a cropped AppsImageView page, tagged
 * with its index, and wraps the pages in AppsImageViewPagerAdapter. onMeasure derives an exact
 * height from the width once configHW has set a design ratio.
 */
package cn.tormerio.base.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.ImageView;

import cn.tormerio.base.AppsImageViewPagerAdapter;

import java.util.ArrayList;

/**
 * 商品图片翻页，按设计宽高比占满宽度
 */
public class AppsPdImagViewPager extends ViewPager {
	/**
	 * A designHeight of 0 means no ratio, and onMeasure then keeps the parent's height spec.
	 */
	private int designWidth = 1, designHeight = 0;

	public AppsPdImagViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** 设计宽高（如 320x245），高度按宽度等比计算 */
	public void configHW(int width, int height) {
		designWidth = width;
		designHeight = height;
		requestLayout();
	}

	/** 显示这些网址的图片，每页一张 */
	public void setDatas(ArrayList<String> urls) {
		ArrayList<AppsImageView> pages = new ArrayList<AppsImageView>();
		for (int i = 0; i < urls.size(); i++) {
			AppsImageView page = new AppsImageView(getContext());
			page.setScaleType(ImageView.ScaleType.CENTER_CROP);
			page.setTag(i);
			page.startLoadImage(urls.get(i));
			pages.add(page);
		}
		setAdapter(new AppsImageViewPagerAdapter(getContext(), pages));
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (designHeight > 0) {
			// Example: a width of 640 with 320x245 gives 640*245/320 = 490 px; multiplying before
			// dividing keeps integer precision.
			int height = MeasureSpec.getSize(widthMeasureSpec) * designHeight / designWidth;
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
