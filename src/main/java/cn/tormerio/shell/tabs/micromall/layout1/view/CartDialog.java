/*
 * Creates the add-to-cart prompt by passing 2 to the AppsDialogView constructor and adds nothing
 * else.
 */
package cn.tormerio.shell.tabs.micromall.layout1.view;

import android.content.Context;

import cn.tormerio.base.views.AppsDialogView;

/**
 * 加入购物车后的提示框：左按钮继续逛，右按钮去购物车
 */
public class CartDialog extends AppsDialogView {

	public CartDialog(Context context) {
		super(context, 2);
	}
}
