/*
 * Shows a loading message and reports cancellation. show(String) always updates the text but opens
 * the window only if the owning activity is not finishing and the dialog is not already showing,
 * so repeated calls just change the message. Touches outside never cancel it. A cancel calls the
 * constructor's LoadingCancelListener and then any LoadingBackListener.
 */
package cn.tormerio.base.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.TextView;

import cn.tormerio.shell.ningxiameishibaoO2O.R;

/**
 * 加载提示框，返回键取消时通知监听者
 */
public class LoadingDialog extends Dialog implements DialogInterface.OnCancelListener {
	private final Context context;
	private final TextView messageView;
	private final LoadingCancelListener cancelListener;
	private LoadingBackListener backListener;

	public LoadingDialog(Context context, LoadingCancelListener listener) {
		// Defaults to the R.style.LoadingDialog theme.
		this(context, R.style.LoadingDialog, listener);
	}

	public LoadingDialog(Context context, int theme, LoadingCancelListener listener) {
		super(context, theme);
		this.context = context;
		cancelListener = listener;
		setContentView(R.layout.dialog_loading);
		messageView = (TextView) findViewById(R.id.loading_message);
		setCanceledOnTouchOutside(false);
		setOnCancelListener(this);
	}

	public void show(String message) {
		messageView.setText(message);
		// 页面已关闭时不显示
		if (context instanceof Activity && ((Activity) context).isFinishing()) {
			return;
		}
		if (!isShowing()) {
			show();
		}
	}

	public void setAppsLoadingDialogBackInterfaceListen(LoadingBackListener listener) {
		backListener = listener;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		if (cancelListener != null) {
			cancelListener.onCancelLoadingDialog();
		}
		if (backListener != null) {
			backListener.callBack();
		}
	}
}
