/*
 * Provides a ScrollView that declines to intercept a move that has been more horizontal than
 * vertical since the last down, leaving that gesture to its child views; other moves go through
 * normal interception.
 */
package cn.tormerio.base.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * 内含图片翻页的 ScrollView：横向滑动留给翻页，纵向滑动才滚动
 */
public class AppsViewPagerScrollView extends ScrollView {
	private float downX, downY;

	public AppsViewPagerScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
			downY = ev.getY();
		} else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE
				&& Math.abs(ev.getX() - downX) > Math.abs(ev.getY() - downY)) {
			return false;
		}
		return super.onInterceptTouchEvent(ev);
	}
}
