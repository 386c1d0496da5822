package cn.tormerio.base.views;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import cn.tormerio.shell.ningxiameishibaoO2O.R;

/**
 * 两个选项加取消的选择框（如：相册、拍照）
 */
public class ItemsDialog extends Dialog implements View.OnClickListener,
		DialogInterface.OnCancelListener {
	private final Button item1, item2;
	private ItemsDialogListener listener;

	public ItemsDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_items);
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		item1 = (Button) findViewById(R.id.items_dialog_item1);
		item2 = (Button) findViewById(R.id.items_dialog_item2);
		item1.setOnClickListener(this);
		item2.setOnClickListener(this);
		findViewById(R.id.items_dialog_cancel).setOnClickListener(this);
		setOnCancelListener(this);
	}

	public void setDialogItems1Message(String text) {
		item1.setText(text);
	}

	public void setDialogItems2Message(String text) {
		item2.setText(text);
	}

	public void setDialogItemsBtClickinterfaceListen(ItemsDialogListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		if (listener == null) {
			dismiss();
		} else if (v == item1) {
			listener.DialogItems1OnClick();
		} else if (v == item2) {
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
