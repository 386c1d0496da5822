/*
 * Provides ActionSheetDialog under another name; the constructor only forwards the context.
 */
package cn.tormerio.base.views;

import android.content.Context;

/**
 * 两个选项加取消的选择框（如：相册、拍照），即 ActionSheetDialog
 */
public class ItemsDialog extends ActionSheetDialog {

	public ItemsDialog(Context context) {
		super(context);
	}
}
