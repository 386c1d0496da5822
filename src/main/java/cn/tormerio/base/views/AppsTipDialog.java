/*
 * Provides an AppsDialogView fixed to type 1, so only the submit button shows.
 */
package cn.tormerio.base.views;

import android.content.Context;

/**
 * 提示框：一个确定按钮的 AppsDialogView
 */
public class AppsTipDialog extends AppsDialogView {

	public AppsTipDialog(Context context) {
		super(context, 1);
	}
}
