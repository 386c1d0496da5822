/*
 * Runs the confirm dialog opened by a long press on a group-buy row. The left button deletes that
 * saved group buy from the local database and refreshes the list; the right button only closes the
 * dialog. The row is identified by the position captured when the dialog was opened, read against
 * the fragment's current groupBuys list.
 */
package cn.tormerio.shell.tabs.member.layout1.collect;

import cn.tormerio.base.database.entity.ProductGroupObject;
import cn.tormerio.base.utilities.AppUtils;
import cn.tormerio.base.views.AppsDialogView;
import cn.tormerio.base.views.ConfirmDialogListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

final class GroupBuyDeleteCallback implements ConfirmDialogListener {
    final GroupBuyItemLongClickListener longClickListener;
    private final AppsDialogView dialog;
    private final int position;
    GroupBuyDeleteCallback(GroupBuyItemLongClickListener longClickListener, AppsDialogView dialog, int position) {
        this.longClickListener = longClickListener;
        this.dialog = dialog;
        this.position = position;
    }

    @Override
    public void callBack() {
    }

    @Override
    public void DialogLeftBTOnClick() {
        // Any failure is caught and printed, and the dialog then stays open because DialgCancel is
        // skipped. One such failure is a query that returns no rows, so that list.get(0) throws.
        try {
            String customizeTabId = AppUtils.getProductLevel3Layout1FragmentInfo(longClickListener.collectFragment.context).getCustomizeTabId();

            ProductGroupObject productGroupObject = longClickListener.collectFragment.groupBuys.get(position);
            Map<String, Object> whereMap = new HashMap<String, Object>();
            whereMap.put("recordId", productGroupObject.getRecordId());
            whereMap.put("customizeTabId", customizeTabId);
            whereMap.put("memberId", longClickListener.collectFragment.memberId);

            // Re-queries by record id, tab id and member id so that the entity passed to delete is
            // the stored one; only the first match is deleted.
            ArrayList<ProductGroupObject> list = (ArrayList<ProductGroupObject>) longClickListener.collectFragment.groupBuyDao.queryForFieldValues(whereMap);
            //删除该团购
            longClickListener.collectFragment.groupBuyDao.delete(list.get(0));
            //重新绑定数据
            longClickListener.collectFragment.groupBuys = longClickListener.collectFragment.loadGroupBuys(longClickListener.collectFragment.memberId);
            // loadGroupBuys replaces the fragment's list with a new query result, so that new list
            // is handed to the adapter.
            longClickListener.collectFragment.groupBuyAdapter.setCount(longClickListener.collectFragment.groupBuys);
            dialog.DialgCancel();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void DialogOneButton() {
    }

    @Override
    public void DialogRigtBTOnClick() {
        dialog.DialgCancel();
    }
}
