/*
 * Callbacks for an AppsTipDialog raised from ContactFormPage in which only the single-button press
 * acts, closing the tip; callBack and the left and right button handlers are empty.
 */
package cn.tormerio.shell.home_page.base.dialog;

import cn.tormerio.base.views.AppsTipDialog;
import cn.tormerio.base.views.ConfirmDialogListener;

final class DismissDialogListener implements ConfirmDialogListener
{
    private final AppsTipDialog dialog;
    final ContactFormPage page;

    DismissDialogListener(ContactFormPage contactformpage, AppsTipDialog tipdialog)
    {
        page = contactformpage;
        dialog = tipdialog;
    }

    public final void DialogLeftBTOnClick()
    {
    }

    public final void DialogOneButton()
    {
        dialog.DialgCancel();
    }

    public final void DialogRigtBTOnClick()
    {
    }

    public final void callBack()
    {
    }
}
