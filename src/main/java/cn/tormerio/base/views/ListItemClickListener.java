/*
 * Defines the load-more callback that AppsExpansListView calls from its footer tap and scroll
 * triggers.
 */
package cn.tormerio.base.views;

/**
 * AppsExpansListView 加载更多监听
 */
public interface ListItemClickListener {
	void onLoadMore();
}
