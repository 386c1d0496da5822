/*
 * Handles the buttons of the confirmation dialog shown when a saved forum post is long-pressed.
 * The left button deletes the row at the stored position from the local database and from the
 * fragment's list, then reloads the list. Every other button only closes the dialog.
 */
package cn.tormerio.shell.tabs.member.layout1;

import cn.tormerio.base.views.AppsDialogView;
import cn.tormerio.base.views.ConfirmDialogListener;

/**
 * 删除监听
 */
final class CollectDeleteDialogListener implements ConfirmDialogListener {

    /**
     * Kept so the handler can reach the adapter, and through it the fragment's dao, its list and
     * its reload method.
     */
    final CollectItemLongClickListener longClickListener;
    private final AppsDialogView       dialog;
    private final int                  position;

    CollectDeleteDialogListener(CollectItemLongClickListener longClickListener, AppsDialogView dialog, int position) {
        this.longClickListener = longClickListener;
        this.dialog = dialog;
        this.position = position;
    }

    @Override
    public void DialogLeftBTOnClick() {
        try {
            // The database delete runs first; if it throws, the list removal and reload are
            // skipped and the list stays as it was.
            longClickListener.adapter.fragment.dao.delete(longClickListener.adapter.fragment.forumList.get(position));
            longClickListener.adapter.fragment.forumList.remove(longClickListener.adapter.fragment.forumList.get(position));
            longClickListener.adapter.fragment.initData();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This sits outside the try block, so the dialog closes even when the delete throws.
        dialog.DialgCancel();
    }

    @Override
    public void DialogOneButton() {
        dialog.DialgCancel();
    }

    @Override
    public void DialogRigtBTOnClick() {
        dialog.DialgCancel();
    }

    @Override
    public void callBack() {
        dialog.DialgCancel();
    }
}
