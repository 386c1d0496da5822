/*
 * On a long press of a saved post, shows a two-button confirmation dialog. Its clicks go to a
 * CollectDeleteDialogListener that holds the row position.
 */
package cn.tormerio.shell.tabs.member.layout1;

import android.view.View;

import cn.tormerio.base.views.AppsDialogView;
import cn.tormerio.shell.ningxiameishibaoO2O.R;

/**
 * 长按进行删除的监听
 */
final class CollectItemLongClickListener implements View.OnLongClickListener {

    final CollectForumAdapter adapter;
    private final int         position;

    CollectItemLongClickListener(CollectForumAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public boolean onLongClick(View view) {
        AppsDialogView dialog = new AppsDialogView(adapter.context, 2);
        dialog.show();
        dialog.setDialogMessage(R.string.is_delete);
        dialog.setDialogLeftButText(R.string.sure);
        dialog.setDialogRightButText(R.string.quit);
        // The dialog is shown before its text and listener are set. The listener also receives the
        // dialog so that each button can close it.
        dialog.setDialogBtClickinterfaceListen(new CollectDeleteDialogListener(this, dialog, position));

        // Returning false reports the long press as not consumed.
        return false;
    }

}
