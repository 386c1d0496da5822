/*
 * Used after a surname change succeeds. The single button closes the dialog and pops the surname
 * page from its navigation stack. callBack pops the page without closing the dialog, and the two
 * side-button callbacks do nothing.
 */
package cn.tormerio.shell.tabs.member.layout1;

import cn.tormerio.base.views.AppsDialogView;
import cn.tormerio.base.views.ConfirmDialogListener;

final class SurnameSuccessListener implements ConfirmDialogListener {
    private final AppsDialogView dialog;
    final ChangeSurnameFragment owner;

    SurnameSuccessListener(ChangeSurnameFragment changeSurnameFragment, AppsDialogView dialog) {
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
        this.owner.navigationFragment.pop();
    }

    @Override
    public final void callBack() {
        this.owner.navigationFragment.pop();
    }
}
