/*
 * On a long press of one of the member's topics, shows a two-button confirmation dialog. Its
 * clicks go to a DeleteDialogListener built from this listener, the dialog and the row position.
 */
package cn.tormerio.shell.tabs.member.layout1;

import android.view.View;

import cn.tormerio.base.views.AppsDialogView;
import cn.tormerio.shell.ningxiameishibaoO2O.R;

/**
 * 长按监听
 * @ClassName: MyForumItemLongClickListener
 */
final class MyForumItemLongClickListener implements View.OnLongClickListener {

	/**
	 * Gives access to the adapter's context, which the dialog is created with.
	 */
	final MyForumAdapter adapter;
	private final int position;

	MyForumItemLongClickListener(MyForumAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public boolean onLongClick(View view) {
		AppsDialogView dialog = new AppsDialogView(adapter.context, 2);
		dialog.show();
		dialog.setDialogMessage(R.string.is_delete);
		dialog.setDialogLeftButText(R.string.sure);
		dialog.setDialogRightButText(R.string.quit);
		// The dialog is shown before its message, button texts and listener are set.
		dialog.setDialogBtClickinterfaceListen(new DeleteDialogListener(this, dialog, position));

		// Returning false reports the long press as not consumed.
		return false;
	}

}
