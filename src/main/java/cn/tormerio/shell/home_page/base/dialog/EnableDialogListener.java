/*
 * Callbacks for an AppsTipDialog raised from ContactFormPage: the single-button press and callBack
 * both enable the page's listView again before closing the tip, so the list takes input once more;
 * the left and right buttons do nothing.
 */
package cn.tormerio.shell.home_page.base.dialog;

import cn.tormerio.base.views.AppsTipDialog;
import cn.tormerio.base.views.ConfirmDialogListener;

final class EnableDialogListener implements ConfirmDialogListener
{
    private final AppsTipDialog dialog;
    final ContactFormPage page;

    EnableDialogListener(ContactFormPage contactformpage, AppsTipDialog tipdialog)
    {
        page = contactformpage;
        dialog = tipdialog;
    }

    public final void DialogLeftBTOnClick()
    {
    }

    public final void DialogOneButton()
    {
        page.listView.setEnabled(true);
        dialog.DialgCancel();
    }

    public final void DialogRigtBTOnClick()
    {
    }

    public final void callBack()
    {
        page.listView.setEnabled(true);
        dialog.DialgCancel();
    }
}
