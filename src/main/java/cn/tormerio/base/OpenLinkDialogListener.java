/*
 * Handles a dialog offering to open the activity's link. The right button closes the dialog and
 * opens the link with an ACTION_VIEW intent, and the left button only closes it. Every path that
 * closes the dialog also drops it.
 */
package cn.tormerio.base;

import android.content.Intent;
import android.net.Uri;

import cn.tormerio.base.views.ConfirmDialogListener;

final class OpenLinkDialogListener implements ConfirmDialogListener {

	final AppsFragmentActivity activity;

	OpenLinkDialogListener(AppsFragmentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void callBack() {
		// 返回键关闭升级对话框时同样弃用
		activity.appsDialogView = null;
	}

	@Override
	public void DialogLeftBTOnClick() {
		activity.appsDialogView.DialgCancel();
		// 升级对话框用过即弃，返回键要打开的是退出对话框
		activity.appsDialogView = null;
	}

	@Override
	public void DialogRigtBTOnClick() {
		activity.appsDialogView.DialgCancel();
		activity.appsDialogView = null;
		Intent action = new Intent();
		action.setAction(Intent.ACTION_VIEW);
		// activity.link must hold a URI that some installed app can view, or startActivity throws.
		action.setData(Uri
				.parse(activity.link));
		activity.startActivity(action);
	}

	@Override
	public void DialogOneButton() {
	}
}
