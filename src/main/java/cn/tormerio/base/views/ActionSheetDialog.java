/*
 * Builds a two-choice sheet from the shared dialog_apps layout. The message view is hidden, the
 * left and right buttons become the two choices, and the single submit button is relabelled as
 * cancel. Clicks and cancellations go to one ActionSheetListener.
 */
package cn.tormerio.base.views;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import cn.tormerio.shell.ningxiameishibaoO2O.R;

/**
 * 选项框：两个选项和一个取消按钮（与 AppsDialogView 同一布局，不显示提示文字）
 */
public class ActionSheetDialog extends Dialog implements View.OnClickListener,
		DialogInterface.OnCancelListener {
	private final Button items1Button, items2Button, cancelButton;
	private ActionSheetListener listener;

	public ActionSheetDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_apps);
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		findViewById(R.id.dialog_message).setVisibility(View.GONE);
		items1Button = (Button) findViewById(R.id.dialog_left_button);
		items2Button = (Button) findViewById(R.id.dialog_right_button);
		// The layout's submit button serves as cancel, so any click not on the two choice buttons
		// is reported as callBack.
		cancelButton = (Button) findViewById(R.id.dialog_submit_button);
		cancelButton.setText(R.string.views_cancel);
		items1Button.setOnClickListener(this);
		items2Button.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		setOnCancelListener(this);
	}

	/**
	 * Passing false also stops the back key from cancelling, so onCancel, and with it callBack, no
	 * longer fires from it.
	 */
	public void setCancellable(boolean cancellable) {
		setCancelable(cancellable);
	}

	public void setDialogItems1Message(String message) {
		items1Button.setText(message);
	}

	public void setDialogItems2Message(String message) {
		items2Button.setText(message);
	}

	public void setDialogItemsBtClickinterfaceListen(ActionSheetListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		// With no listener, every button only dismisses. With one set, the dialog stays open until
		// the listener closes it.
		if (listener == null) {
			dismiss();
		} else if (v == items1Button) {
			listener.DialogItems1OnClick();
		} else if (v == items2Button) {
			listener.DialogItems2OnClick();
		} else {
			listener.callBack();
		}
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		if (listener != null) {
			listener.callBack();
		}
	}
}
