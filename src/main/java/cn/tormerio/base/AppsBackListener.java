/*
 * Callback a page implements to handle its back button being pressed.
 */
package cn.tormerio.base;

public interface AppsBackListener {
	/**
	 * 返回按钮事件
	 */
	void appsBackListener();
}
