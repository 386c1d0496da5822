/*
 * Defines the callback for a tap on the item at index within a group of views.
 */
package cn.tormerio.base.views;

import android.view.View;

/**
 * 一组条目（如首页广告）中第 index 项的点击
 */
public interface ItemClickListener {
	void itemclik(View v, int index);
}
