/*
 * Handles the buttons of the logout confirmation on the member page. The left button clears and
 * saves the login flag, drops the cached member and switches back to the login form unless the
 * page came from a card number. It then refills the login fields from the stored name and password
 * and broadcasts "loginout" plus the app id. Every other callback only closes the dialog.
 */
package cn.tormerio.shell.tabs.member.layout1;

import android.content.Intent;
import android.view.View;

import cn.tormerio.base.utilities.AppUtils;
import cn.tormerio.base.utilities.ConfigUtils;
import cn.tormerio.base.views.AppsDialogView;
import cn.tormerio.base.views.ConfirmDialogListener;
import cn.tormerio.base.vo.AppsProjectInfo;

final class LogoutDialogListener implements ConfirmDialogListener {
    final MemberLayout1Fragment fragment;
    private final AppsDialogView dialog;

    LogoutDialogListener(MemberLayout1Fragment memberLayout1Fragment, AppsDialogView dialog) {
        this.fragment = memberLayout1Fragment;
        this.dialog = dialog;
    }

    @Override
    public final void DialogLeftBTOnClick() {
        this.dialog.DialgCancel();
        AppUtils.setLogin(false, this.fragment.getActivity());
        // The saved value is read back from AppUtils.isLogin after setLogin(false), so the stored
        // "IsLogin" matches what AppUtils now reports.
        ConfigUtils.saveConfig(this.fragment.mContext, "loginFile", "IsLogin", Boolean.valueOf(AppUtils.isLogin(this.fragment.getActivity())), 2, true);
        this.fragment.mMemberVo = null;
        // When the page was opened from a card number, the visibility of the login and account
        // views is left unchanged.
        if (!this.fragment.fragmentInfo.isFromCardNo()) {
            this.fragment.LoginView.setVisibility(View.VISIBLE);
            this.fragment.OperationAccoutView.setVisibility(View.GONE);
        }
        String userName = (String) ConfigUtils.readConfig(this.fragment.mContext, "loginFile", "loginName", null, 5);
        this.fragment.mUserPhone.setText(userName);
        // The stored password is the one ChangePasswordFragment saves after a successful change.
        this.fragment.mPassWord.setText((String) ConfigUtils.readConfig(this.fragment.mContext, "loginFile", "password", null, 5));
        this.fragment.mContext.sendBroadcast(new Intent("loginout" + AppsProjectInfo.getInstance(this.fragment.mContext).appID));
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
