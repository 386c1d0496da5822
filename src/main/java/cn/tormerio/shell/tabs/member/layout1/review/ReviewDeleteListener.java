/*
 * Handles the buttons of the delete confirmation dialog. Only the left button asks the fragment to
 * delete the review at the stored position; every button closes the dialog.
 */
package cn.tormerio.shell.tabs.member.layout1.review;

import cn.tormerio.base.views.AppsDialogView;
import cn.tormerio.base.views.ConfirmDialogListener;

final class ReviewDeleteListener implements ConfirmDialogListener {
	private final int position;
	private final AppsDialogView dialog;
	final ReviewLongClickListener parent;
	ReviewDeleteListener(ReviewLongClickListener parent, AppsDialogView dialog, int position) {
		this.parent = parent;
		this.dialog = dialog;
		this.position = position;
	}
	
  public final void callBack() {
  	dialog.DialgCancel();
  }

  public final void DialogRigtBTOnClick() {
    dialog.DialgCancel();
  }

  public final void DialogOneButton() {
    dialog.DialgCancel();
  }

  /**
   * The left button carries the "sure" label set by the long-click listener. An exception from the
   * deletion is printed, and the dialog still closes.
   */
  public final void DialogLeftBTOnClick() {
    try {
        parent.adapter.fragment.deleteData(position);
    }
    catch (Exception e) {
        e.printStackTrace();
    }
    dialog.DialgCancel();
  }
}
