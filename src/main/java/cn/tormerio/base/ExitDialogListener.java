/*
 * Handles the exit confirmation dialog. The left button closes the dialog, clears the stored
 * password info, stops the location service and finishes the activity. The right button only
 * closes the dialog.
 */
package cn.tormerio.base;

import android.content.Intent;

import cn.tormerio.base.views.ConfirmDialogListener;
import cn.tormerio.base.vo.AppsPasswordInfo;
import cn.tormerio.shell.ningxiameishibaoO2O.AppsLocationService;

/**
 * 退出页面监听
 * 
 */
final class ExitDialogListener implements ConfirmDialogListener {
	final AppsFragmentActivity activity;

	ExitDialogListener(AppsFragmentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void callBack() {
	}

	@Override
	public void DialogLeftBTOnClick() {
		activity.appsDialogView.DialgCancel();
		AppsPasswordInfo.getInstance(activity).clear();
		// Stopped explicitly, because a started service keeps running after the activity finishes.
		activity.stopService(new Intent(activity, AppsLocationService.class));
		activity.finish();
	}

	@Override
	public void DialogRigtBTOnClick() {
		activity.appsDialogView.DialgCancel();
	}

	@Override
	public void DialogOneButton() {
	}
}
