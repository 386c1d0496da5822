/*
 * Callback pair for reloading a list from the top and for fetching more items.
 */
package cn.tormerio.base.views;

/**
 * 下拉刷新、加载更多监听
 */
public interface PullRefreshListener {
	void onRefresh();

	void onLoadMore();
}
