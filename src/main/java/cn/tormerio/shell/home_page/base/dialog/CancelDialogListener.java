/*
 * Callbacks for an AppsDialogView raised from ContactFormPage: the single-button press and
 * callBack both close the dialog, while the left and right button handlers do nothing.
 */
package cn.tormerio.shell.home_page.base.dialog;

import cn.tormerio.base.views.AppsDialogView;
import cn.tormerio.base.views.ConfirmDialogListener;

final class CancelDialogListener implements ConfirmDialogListener
{
    private final AppsDialogView dialog;
    final ContactFormPage page;

    CancelDialogListener(ContactFormPage contactformpage, AppsDialogView appsdialogview)
    {
        page = contactformpage;
        dialog = appsdialogview;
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
        dialog.DialgCancel();
    }
}
