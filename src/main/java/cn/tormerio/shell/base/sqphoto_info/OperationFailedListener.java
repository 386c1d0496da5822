/*
 * Listener for single-message dialogs. The left button and the single button cancel the dialog;
 * the right button and callBack do nothing.
 */
package cn.tormerio.shell.base.sqphoto_info;

import cn.tormerio.base.views.AppsDialogView;
import cn.tormerio.base.views.ConfirmDialogListener;

/**
 * 评论页的单按钮提示框（操作失败、评论为空、图片出错）：点按钮关闭
 */
final class OperationFailedListener implements ConfirmDialogListener {
	final SQPhoto_Info_Tab_Level1LayoutBaseCommentFragment fragment;
	private final AppsDialogView dialog;

	OperationFailedListener(SQPhoto_Info_Tab_Level1LayoutBaseCommentFragment fragment, AppsDialogView dialog) {
		this.fragment = fragment;
		this.dialog = dialog;
	}

	@Override
	public void callBack() {
	}

	@Override
	public void DialogLeftBTOnClick() {
		dialog.DialgCancel();
	}

	@Override
	public void DialogRigtBTOnClick() {
	}

	@Override
	public void DialogOneButton() {
		dialog.DialgCancel();
	}
}
