/*
 * Shows a prompt dialog on the dialog_apps layout whose buttons are fixed at construction: type 1
 * shows only the submit button, and any other type shows the left/right pair. Text setters fill
 * the message and the button labels. One ConfirmDialogListener receives every click and the
 * back-key cancel. Once a listener is set, clicks never dismiss the dialog, so the listener must
 * call dismiss or DialgCancel itself.
 */
package cn.tormerio.base.views;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import cn.tormerio.shell.ningxiameishibaoO2O.R;

/**
 * 提示框：type 1 一个确定按钮，type 2 左右两个按钮
 */
public class AppsDialogView extends Dialog implements View.OnClickListener,
		DialogInterface.OnCancelListener {
	private final TextView messageView;
	private final Button leftButton, rightButton, submitButton;
	private ConfirmDialogListener listener;

	public AppsDialogView(Context context, int type) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_apps);
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		messageView = (TextView) findViewById(R.id.dialog_message);
		leftButton = (Button) findViewById(R.id.dialog_left_button);
		rightButton = (Button) findViewById(R.id.dialog_right_button);
		submitButton = (Button) findViewById(R.id.dialog_submit_button);
		leftButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		// Example: type 2 (or 0, or 3) hides the submit button and shows the dialog_two_buttons
		// container.
		boolean one = type == 1;
		findViewById(R.id.dialog_two_buttons).setVisibility(one ? View.GONE : View.VISIBLE);
		submitButton.setVisibility(one ? View.VISIBLE : View.GONE);
		setOnCancelListener(this);
	}

	public void setDialogMessage(int resId) {
		messageView.setText(resId);
	}

	public void setDialogMessage(String message) {
		messageView.setText(message);
	}

	public void setDialogLeftButText(int resId) {
		leftButton.setText(resId);
	}

	public void setDialogLeftButText(String text) {
		leftButton.setText(text);
	}

	public void setDialogRightButText(int resId) {
		rightButton.setText(resId);
	}

	public void setDialogRightButText(String text) {
		rightButton.setText(text);
	}

	public void setDialogSumitButText(int resId) {
		submitButton.setText(resId);
	}

	public void setDialogBtClickinterfaceListen(ConfirmDialogListener listener) {
		this.listener = listener;
	}

	// 关闭，不回调 callBack
	public void DialgCancel() {
		dismiss();
	}

	@Override
	public void onClick(View v) {
		// Any view other than the two side buttons is the submit button, so it maps to
		// DialogOneButton.
		if (listener == null) {
			dismiss();
		} else if (v == leftButton) {
			listener.DialogLeftBTOnClick();
		} else if (v == rightButton) {
			listener.DialogRigtBTOnClick();
		} else {
			listener.DialogOneButton();
		}
	}

	/**
	 * Only a cancel, such as the back key or cancel(), reaches callBack; dismiss and DialgCancel
	 * do not trigger it.
	 */
	@Override
	public void onCancel(DialogInterface dialog) {
		if (listener != null) {
			listener.callBack();
		}
	}
}
