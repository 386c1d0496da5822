/*
 * Shows a toast whose view is a padded TextView with white text. setToastTitle sets its text, and
 * setToastTextView switches between the success and failure background colours, starting as
 * success.
 */
package cn.tormerio.base.views;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;
import android.widget.Toast;

/**
 * 提示：标题文字，成功（绿底）或失败（红底）
 */
public class AppsToast extends Toast {
	private final TextView titleView;

	public AppsToast(Context context) {
		super(context);
		titleView = new TextView(context);
		// Converts 12dp to pixels with the screen density and applies it to all four sides.
		int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
		titleView.setPadding(padding, padding, padding, padding);
		titleView.setTextColor(Color.WHITE);
		setToastTextView(true);
		setView(titleView);
	}

	public void setToastTitle(String title) {
		titleView.setText(title);
	}

	public void setToastTextView(boolean success) {
		titleView.setBackgroundColor(success ? 0xE02E7D32 : 0xE0C62828);
	}
}
