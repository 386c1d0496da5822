/*
 * Provides a refresh list with pull-to-refresh turned off that grows to the height of all its
 * rows. Load-more triggers go to a ListItemClickListener instead of the parent's refresh listener.
 */
package cn.tormerio.base.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 展开全部条目的列表（放在 ScrollView 中），不下拉刷新，可点击底部加载更多
 */
public class AppsExpansListView extends AppsRefreshListView {
	private ListItemClickListener loadMoreListener;

	public AppsExpansListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setPullRefreshEnable(false);
	}

	public void setMAppsExpansListViewLoadMoreListenter(ListItemClickListener listener) {
		loadMoreListener = listener;
	}

	@Override
	void callLoadMore() {
		if (loadMoreListener != null) {
			loadMoreListener.onLoadMore();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Integer.MAX_VALUE >> 2 is the largest size a measure spec can carry; with AT_MOST the
		// list measures every row and takes their total height.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
