/*
 * Handles the buttons of a confirm dialog for deleting one entry from the member's forum list. The
 * left button asks the list fragment, reached through the long-click listener's adapter, to delete
 * the row at the stored position. Every callback closes the dialog.
 */
package cn.tormerio.shell.tabs.member.layout1;

import cn.tormerio.base.views.AppsDialogView;
import cn.tormerio.base.views.ConfirmDialogListener;

final class DeleteDialogListener implements ConfirmDialogListener {
    private final AppsDialogView dialog;
    private final int position;
    final MyForumItemLongClickListener owner;

    DeleteDialogListener(MyForumItemLongClickListener owner, AppsDialogView dialog, int position) {
        this.owner = owner;
        this.dialog = dialog;
        this.position = position;
    }

    @Override
    public final void DialogLeftBTOnClick() {
        try {
            // Any exception from deleteData is printed, and the dialog is still closed on the next
            // line.
            this.owner.adapter.fragment.deleteData(this.position);
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.dialog.DialgCancel();
    }

    @Override
    public final void DialogRigtBTOnClick() {
        this.dialog.DialgCancel();
    }

    @Override
    public final void DialogOneButton() {
        this.dialog.DialgCancel();
    }

    @Override
    public final void callBack() {
        this.dialog.DialgCancel();
    }
}
