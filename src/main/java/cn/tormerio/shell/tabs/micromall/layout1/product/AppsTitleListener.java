/*
 * Callback for a tap on a category cell, given the tapped view and its position.
 */
package cn.tormerio.shell.tabs.micromall.layout1.product;

import android.view.View;

/**
 * 分类栏中的分类被点击
 */
public interface AppsTitleListener {
	void didClick(View v, int index);
}
