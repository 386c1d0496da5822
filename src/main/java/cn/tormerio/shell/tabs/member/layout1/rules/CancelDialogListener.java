/*
 * Dialog callback where only the single-button action does anything, cancelling the dialog. The
 * two-button and callBack handlers are empty.
 */
package cn.tormerio.shell.tabs.member.layout1.rules;

import cn.tormerio.base.views.AppsDialogView;
import cn.tormerio.base.views.ConfirmDialogListener;

final class CancelDialogListener implements ConfirmDialogListener {
	private final AppsDialogView dialog;
	final DialogOwner outer;
	CancelDialogListener(DialogOwner owner, AppsDialogView dialog) {
		this.outer = owner;
		this.dialog = dialog;
	}
	
  public final void callBack() {
  }

  public final void DialogRigtBTOnClick() {
  }

  public final void DialogOneButton() {
  	dialog.cancel();
  }

  public final void DialogLeftBTOnClick()
  {
  }
}
