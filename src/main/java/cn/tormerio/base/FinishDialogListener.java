/*
 * Handles a dialog whose dismissal ends the page: the dialog callback or its single button
 * finishes the activity, while the two-button handlers do nothing.
 */
package cn.tormerio.base;

import cn.tormerio.base.views.ConfirmDialogListener;

/**
 * 关闭页面监听
 * 
 */
final class FinishDialogListener implements ConfirmDialogListener {
	final AppsFragmentActivity activity;

	FinishDialogListener(AppsFragmentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void callBack() {
		activity.finish();
	}

	@Override
	public void DialogLeftBTOnClick() {

	}

	@Override
	public void DialogRigtBTOnClick() {

	}

	@Override
	public void DialogOneButton() {
		((AppsFragmentActivity) activity).appsDialogView.DialgCancel();
		activity.finish();
	}
}
