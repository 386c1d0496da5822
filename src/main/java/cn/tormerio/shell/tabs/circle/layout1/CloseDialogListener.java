/*
 * Listener for the one-button notice shown when commenting is blocked; only the single-button
 * callback acts, dismissing the dialog it was built with, while the other callbacks do nothing.
 */
package cn.tormerio.shell.tabs.circle.layout1;

import cn.tormerio.base.views.AppsDialogView;
import cn.tormerio.base.views.ConfirmDialogListener;

/**
 * 功能：提示框的按钮监听，点确定关闭提示框
 */
final  class CloseDialogListener implements
		ConfirmDialogListener {

	final CommentDetailFragment fragment;

	private final AppsDialogView builder;

	CloseDialogListener(CommentDetailFragment fragment, final AppsDialogView builder) {
		this.fragment = fragment;
		this.builder = builder;
	}

	@Override
	public void DialogLeftBTOnClick() {

	}

	@Override
	public void DialogRigtBTOnClick() {

	}

	@Override
	public void DialogOneButton() {

		builder.DialgCancel();

	}

	@Override
	public void callBack() {

	}
}
