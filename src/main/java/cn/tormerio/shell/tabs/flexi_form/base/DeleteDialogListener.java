/*
 * Handles the delete dialog opened by a long press in FormListFragment. The yes (left) button
 * slides the pressed row out over 500 ms, posts a DeleteMessageTask for the same position to run
 * after that delay, and closes the dialog; the no (right) button only closes it.
 */
package cn.tormerio.shell.tabs.flexi_form.base;

import android.os.Handler;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import cn.tormerio.base.views.AppsDialogView;
import cn.tormerio.base.views.ConfirmDialogListener;

/**
 * 删除表单对话框监听事件
 */
final class DeleteDialogListener implements ConfirmDialogListener {
    final FormListFragment owner;
    private final int position;
    private final AppsDialogView dialog;

    DeleteDialogListener(FormListFragment owner, int position, AppsDialogView dialog) {
        this.owner = owner;
        this.position = position;
        this.dialog = dialog;
    }

    @Override
    public void DialogLeftBTOnClick() {
        int position = this.position;
        Animation anim = AnimationUtils.loadAnimation(owner.getActivity(), android.R.anim.slide_out_right);
        anim.setDuration(500);
        owner.selectedView.startAnimation(anim);
        // The delay lets the row finish sliding before its data is removed from the list.
        new Handler().postDelayed(new DeleteMessageTask(owner, position), anim.getDuration());
        dialog.DialgCancel();
    }

    @Override
    public void DialogOneButton() {
    }

    @Override
    public void DialogRigtBTOnClick() {
        dialog.DialgCancel();
    }

    @Override
    public void callBack() {
    }
}
