/*
 * A title-less dialog anchored at the bottom that offers SMS sharing, sharing through another app,
 * or cancel. Any tap dismisses it, and every choice except cancel is reported to the registered
 * listener as SHARE_SMS or SHARE_MORE. The static share method takes the same item codes, then
 * builds and starts the matching intent.
 */
package cn.tormerio.base.views;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.Window;

import cn.tormerio.shell.ningxiameishibaoO2O.R;

import java.io.File;

/**
 * 分享菜单：短信分享、其他应用分享、取消
 */
public class ShareDialog extends Dialog implements View.OnClickListener {
	public static final int SHARE_SMS = 0;
	public static final int SHARE_MORE = 1;

	/** 分享菜单项的点击监听 */
	public interface ShareItemsListener {
		void shareItemClick(int item);
	}

	private ShareItemsListener listener;

	public ShareDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_share);
		// A transparent window background means only the layout's content is drawn, without the
		// default dialog frame.
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		getWindow().setGravity(Gravity.BOTTOM);
		findViewById(R.id.share_sms).setOnClickListener(this);
		findViewById(R.id.share_more).setOnClickListener(this);
		findViewById(R.id.share_cancel).setOnClickListener(this);
	}

	public void setDialogShareItemsBtClickinterfaceListen(ShareItemsListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		// The dialog is dismissed before the listener is notified, so the listener runs with it
		// already closed; with no listener set, a tap only closes it.
		dismiss();
		if (v.getId() != R.id.share_cancel && listener != null) {
			listener.shareItemClick(v.getId() == R.id.share_sms ? SHARE_SMS : SHARE_MORE);
		}
	}

	/**
	 * 交给其他应用分享：短信带文字；其他应用带文字和图片（imagePath 为本地图片，可为 null）
	 */
	public static void share(Context context, int item, String text, String imagePath) {
		Intent intent;
		if (item == SHARE_SMS) {
			// smsto: with no number leaves the messaging app to ask for the recipient; the text
			// goes in the sms_body extra.
			intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
			intent.putExtra("sms_body", text);
		} else {
			Intent send = new Intent(Intent.ACTION_SEND);
			send.putExtra(Intent.EXTRA_TEXT, text);
			if (imagePath != null) {
				send.setType("image/*");
				send.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(imagePath)));
			} else {
				send.setType("text/plain");
			}
			// Wrapping in a chooser titled with str_share makes the user pick the target app each
			// time.
			intent = Intent.createChooser(send, context.getString(R.string.str_share));
		}
		// NEW_TASK allows this to start from a context that is not an Activity, such as the
		// application context.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
