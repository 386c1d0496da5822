package cn.tormerio.shell.tabs.circle.layout1;

import cn.tormerio.base.views.AppsDialogView;
import cn.tormerio.base.views.ConfirmDialogListener;

/**
 * 功能：不能评论提示框的按钮监听
 */
final  class CommentDialogListener2 implements
		ConfirmDialogListener {

	final CommentDetailFragment fragment;

	private final AppsDialogView builder;

	CommentDialogListener2(CommentDetailFragment fragment, final AppsDialogView builder) {
		this.fragment = fragment;
		this.builder = builder;
	}

	@Override
	public void DialogLeftBTOnClick() {

	}

	@Override
	public void DialogRigtBTOnClick() {

	}

	/**
	 * The notice dialog is created with one button; the other callbacks are never used and do
	 * nothing.
	 */
	@Override
	public void DialogOneButton() {

		builder.DialgCancel();

	}

	@Override
	public void callBack() {

	}
}
