/*
 * Handles the confirm-dialog callbacks for a tip raised from a ContactFormPage and re-enables that
 * page's list once the tip is answered.
 */
package cn.tormerio.shell.home_page.base.dialog;

import cn.tormerio.base.views.AppsTipDialog;
import cn.tormerio.base.views.ConfirmDialogListener;

final class EnableAfterDismissListener implements ConfirmDialogListener
{
    private final AppsTipDialog dialog;
    final ContactFormPage page;

    EnableAfterDismissListener(ContactFormPage contactformpage, AppsTipDialog tipdialog)
    {
        page = contactformpage;
        dialog = tipdialog;
    }

    public final void DialogLeftBTOnClick()
    {
    }

    public final void DialogOneButton()
    {
        // Cancels the tip first, then reads the page's listView field directly, so that field must
        // be set before the button is pressed.
        dialog.DialgCancel();
        page.listView.setEnabled(true);
    }

    public final void DialogRigtBTOnClick()
    {
    }

    /**
     * Unlike the single button, the callback re-enables the list but does not dismiss the dialog.
     */
    public final void callBack()
    {
        page.listView.setEnabled(true);
    }
}
