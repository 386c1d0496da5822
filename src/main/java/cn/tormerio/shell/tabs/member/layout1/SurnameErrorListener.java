/*
 * Closes a message dialog when its single button is pressed; the other callbacks do nothing. No
 * callback reads the owner, which lets ImageUploadTask pass null for it.
 */
package cn.tormerio.shell.tabs.member.layout1;

import cn.tormerio.base.views.AppsDialogView;
import cn.tormerio.base.views.ConfirmDialogListener;

final class SurnameErrorListener implements ConfirmDialogListener {
    private final AppsDialogView dialog;
    final ChangeSurnameFragment owner;

    SurnameErrorListener(ChangeSurnameFragment changeSurnameFragment, AppsDialogView dialog) {
        this.owner = changeSurnameFragment;
        this.dialog = dialog;
    }

    @Override
    public final void DialogLeftBTOnClick() {
    }

    @Override
    public final void DialogRigtBTOnClick() {
    }

    @Override
    public final void DialogOneButton() {
        this.dialog.DialgCancel();
    }

    @Override
    public final void callBack() {
    }
}
