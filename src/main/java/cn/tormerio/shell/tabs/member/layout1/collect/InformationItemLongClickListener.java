/*
 * Answers a long press on an article row by showing a dialog with the is_delete message and
 * sure/quit buttons. An InformationDeleteCallback given this listener, the dialog and the pressed
 * position handles both buttons.
 */
package cn.tormerio.shell.tabs.member.layout1.collect;

import android.view.View;
import android.widget.AdapterView;

import cn.tormerio.base.views.AppsDialogView;
import cn.tormerio.shell.ningxiameishibaoO2O.R;

final class InformationItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final MyCollectFragment collectFragment;
    InformationItemLongClickListener(MyCollectFragment collectFragment) {
        this.collectFragment = collectFragment;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent,
            View view, int position, long id) {
        //删除文章
        AppsDialogView dialog = new AppsDialogView(collectFragment.context, 2); 
        dialog.show();
        dialog.setDialogMessage(R.string.is_delete);
        dialog.setDialogLeftButText(R.string.sure);
        dialog.setDialogRightButText(R.string.quit);
        //按钮监听事件
        dialog.setDialogBtClickinterfaceListen(new InformationDeleteCallback(this, dialog, position)); 
        // Returning true consumes the long press, so no item click follows it.
        return true;
    }
}
