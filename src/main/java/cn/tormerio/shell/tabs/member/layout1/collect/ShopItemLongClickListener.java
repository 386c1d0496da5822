/*
 * Answers a long press on a shop row with an is_delete dialog with sure/quit buttons. A
 * ShopDeleteCallback given this listener, the dialog and the pressed position handles the buttons.
 */
package cn.tormerio.shell.tabs.member.layout1.collect;

import android.view.View;
import android.widget.AdapterView;

import cn.tormerio.base.views.AppsDialogView;
import cn.tormerio.shell.ningxiameishibaoO2O.R;

final class ShopItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final MyCollectFragment collectFragment;
    ShopItemLongClickListener(MyCollectFragment collectFragment) {
        this.collectFragment = collectFragment;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent,
            View view, int position, long id) {
        //删除店铺
        AppsDialogView dialog = new AppsDialogView(collectFragment.context,2);
        dialog.show();
        dialog.setDialogMessage(R.string.is_delete);
        dialog.setDialogLeftButText(R.string.sure);
        dialog.setDialogRightButText(R.string.quit);
        dialog.setDialogBtClickinterfaceListen(new ShopDeleteCallback(this, dialog, position));
        // Returning true consumes the long press, so no item click follows it.
        return true;
    }
}
