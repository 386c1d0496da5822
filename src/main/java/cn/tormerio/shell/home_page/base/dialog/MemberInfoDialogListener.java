/*
 * Handles the member-info dialog of ContactFormPage. The left button closes the dialog and sends
 * the entered user name and phone number to submitContact only when isValid() passes; otherwise
 * this handler leaves the dialog open. The single button, the right button and callBack all close
 * the dialog first and then call the page's callDialog.
 */
package cn.tormerio.shell.home_page.base.dialog;

import cn.tormerio.base.views.ConfirmDialogListener;
import cn.tormerio.base.views.MemberInfoDialog;

final class MemberInfoDialogListener implements ConfirmDialogListener
{
    private final MemberInfoDialog dialog;
    final ContactFormPage page;

    MemberInfoDialogListener(ContactFormPage contactformpage, MemberInfoDialog memberinfodialog)
    {
        page = contactformpage;
        dialog = memberinfodialog;
    }

    public final void DialogLeftBTOnClick()
    {
        if(dialog.isValid())
        {
            dialog.DialgCancel();
            page.submitContact(dialog.getUserName(), dialog.getPhoneNumber());
        }
    }

    public final void DialogOneButton()
    {
        dialog.DialgCancel();
        page.callDialog();
    }

    public final void DialogRigtBTOnClick()
    {
        dialog.DialgCancel();
        page.callDialog();
    }

    public final void callBack()
    {
        dialog.DialgCancel();
        page.callDialog();
    }
}
