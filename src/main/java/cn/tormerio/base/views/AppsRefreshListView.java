/*
 * Provides a ListView with a header text for refresh and a footer text for load more. A refresh
 * starts from a header tap, or from a downward drag past 60dp while the list is at its top,
 * tracked in dispatchTouchEvent. A load more starts from a footer tap or when scrolling stops at
 * the bottom. Both only change the header or footer text and call the listener, so the caller must
 * call stopRefresh, stopLoadMore or setIsLastPage to restore them. Item click listeners are held
 * here and receive positions with the header count subtracted.
 */
package cn.tormerio.base.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.tormerio.shell.ningxiameishibaoO2O.R;

/**
 * 下拉（或点击头部）刷新、点击底部或滑到底部加载更多的列表。
 * 条目点击的 position 不含头部。
 */
public class AppsRefreshListView extends ListView implements View.OnClickListener,
		AbsListView.OnScrollListener, AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener {
	private final TextView headerText, footerText;
	private PullRefreshListener refreshListener;
	private AdapterView.OnItemClickListener itemClickListener;
	private AdapterView.OnItemLongClickListener itemLongClickListener;
	/**
	 * loading blocks repeated load-more calls until stopLoadMore. pulled records that the current
	 * drag has passed the threshold.
	 */
	private boolean refreshEnable = true, loadEnable = true, lastPage, loading, pulled;
	private float downY = -1;

	public AppsRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = LayoutInflater.from(context);
		View header = inflater.inflate(R.layout.view_refresh_header, this, false);
		headerText = (TextView) header.findViewById(R.id.refresh_header_text);
		headerText.setOnClickListener(this);
		// The header and footer are not selectable, so taps on them reach the text views' click
		// listeners instead of the item listeners.
		addHeaderView(header, null, false);
		View footer = inflater.inflate(R.layout.view_refresh_footer, this, false);
		footerText = (TextView) footer.findViewById(R.id.refresh_footer_text);
		footerText.setOnClickListener(this);
		addFooterView(footer, null, false);
		setHeaderDividersEnabled(false);
		setFooterDividersEnabled(false);
		super.setOnScrollListener(this);
		super.setOnItemClickListener(this);
		super.setOnItemLongClickListener(this);
	}

	public void setRefreshListViewListener(PullRefreshListener listener) {
		refreshListener = listener;
	}

	public void setPullRefreshEnable(boolean enable) {
		refreshEnable = enable;
		// Only the text is hidden; the header row still counts in getHeaderViewsCount, so item
		// positions are still shifted.
		headerText.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	public void setPullLoadEnable(boolean enable) {
		loadEnable = enable;
		updateFooter();
	}

	// 最后一页时隐藏加载更多
	public void setIsLastPage(boolean isLastPage) {
		lastPage = isLastPage;
		// Also clears loading and rewrites the footer, which hides the footer when lastPage is
		// true.
		stopLoadMore();
	}

	public void stopRefresh() {
		headerText.setText(R.string.views_pull_refresh);
	}

	public void stopLoadMore() {
		loading = false;
		updateFooter();
	}

	private void updateFooter() {
		footerText.setText(R.string.views_load_more);
		footerText.setVisibility(loadEnable && !lastPage ? View.VISIBLE : View.GONE);
	}

	private void refresh() {
		if (refreshEnable) {
			headerText.setText(R.string.views_refreshing);
			if (refreshListener != null) {
				refreshListener.onRefresh();
			}
		}
	}

	private void loadMore() {
		if (loadEnable && !lastPage) {
			loading = true;
			footerText.setText(R.string.views_loading_more);
			callLoadMore();
		}
	}

	void callLoadMore() {
		if (refreshListener != null) {
			refreshListener.onLoadMore();
		}
	}

	@Override
	public void onClick(View v) {
		if (v == headerText) {
			refresh();
		} else {
			loadMore();
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (refreshEnable) {
			int action = ev.getActionMasked();
			boolean top = getFirstVisiblePosition() == 0;
			// A MOVE with no start point records one, so a drag that began lower in the list can
			// still pull once the list reaches its top.
			if (action == MotionEvent.ACTION_DOWN || (action == MotionEvent.ACTION_MOVE && downY < 0)) {
				downY = top ? ev.getY() : -1;
			} else if (action == MotionEvent.ACTION_MOVE) {
				// 下拉超过 60dp 松开即刷新
				pulled = top && ev.getY() - downY > 60 * getResources().getDisplayMetrics().density;
				// At density 2 the threshold is 120 px; the label flips back if the finger returns
				// above it before release.
				headerText.setText(pulled ? R.string.views_release_refresh : R.string.views_pull_refresh);
			} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
				// A CANCEL clears the pull without refreshing.
				if (pulled && action == MotionEvent.ACTION_UP) {
					refresh();
				}
				pulled = false;
				downY = -1;
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int state) {
		// 内容超出一屏、滚动停在底部时加载更多
		if (state == SCROLL_STATE_IDLE && !loading && canScrollVertically(-1)
				&& getLastVisiblePosition() >= getCount() - 1) {
			loadMore();
		}
	}

	@Override
	public void onScroll(AbsListView view, int first, int visible, int total) {
	}

	@Override
	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		itemClickListener = listener;
	}

	@Override
	public void setOnItemLongClickListener(AdapterView.OnItemLongClickListener listener) {
		itemLongClickListener = listener;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (itemClickListener != null) {
			// Example: with one header, the first data row arrives as position 1 and is reported
			// as 0.
			itemClickListener.onItemClick(parent, view, position - getHeaderViewsCount(), id);
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		return itemLongClickListener != null
				&& itemLongClickListener.onItemLongClick(parent, view, position - getHeaderViewsCount(), id);
	}
}
