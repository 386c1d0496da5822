/*
 * Handles the four confirm-dialog callbacks for a tip raised from a ContactFormPage, keeping the
 * tip that it closes.
 */
package cn.tormerio.shell.home_page.base.dialog;

import cn.tormerio.base.views.AppsTipDialog;
import cn.tormerio.base.views.ConfirmDialogListener;

/**
 * Only the single button closes the tip. The callback does nothing.
 */
final class DismissOnlyListener implements ConfirmDialogListener
{
    private final AppsTipDialog dialog;
    final ContactFormPage page;

    DismissOnlyListener(ContactFormPage contactformpage, AppsTipDialog tipdialog)
    {
        page = contactformpage;
        dialog = tipdialog;
    }

    public final void DialogLeftBTOnClick()
    {
    }

    public final void DialogOneButton()
    {
        // Cancels the same tip given to the constructor, while the left and right handlers leave
        // it open.
        dialog.DialgCancel();
    }

    public final void DialogRigtBTOnClick()
    {
    }

    public final void callBack()
    {
    }
}
