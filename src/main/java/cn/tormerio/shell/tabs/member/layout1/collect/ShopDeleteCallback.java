/*
 * Runs the confirm dialog opened by a long press on a shop row. The left button deletes that saved
 * shop from the local database and reloads the shop list; the right button only closes the dialog.
 * The shop is found by the position captured at long-press time, read against the fragment's
 * current shops list.
 */
package cn.tormerio.shell.tabs.member.layout1.collect;

import cn.tormerio.base.database.entity.ProductShopObject;
import cn.tormerio.base.utilities.AppUtils;
import cn.tormerio.base.views.AppsDialogView;
import cn.tormerio.base.views.ConfirmDialogListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

final class ShopDeleteCallback implements ConfirmDialogListener {
    final ShopItemLongClickListener longClickListener;
    private final AppsDialogView dialog;
    private final int position;
    ShopDeleteCallback(ShopItemLongClickListener longClickListener, AppsDialogView dialog, int position) {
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
        // skipped. One such failure is an empty query result making list.get(0) throw.
        try {
            String customizeTabId = AppUtils.getO2OBranchesEnquiry(longClickListener.collectFragment.context).getCustomizeTabId();
            ProductShopObject productShopObject = longClickListener.collectFragment.shops.get(position);
            Map<String, Object> whereMap = new HashMap<String, Object>();
            whereMap.put("recordId", productShopObject.getRecordId());
            whereMap.put("customizeTabId", customizeTabId);
            whereMap.put("memberId", longClickListener.collectFragment.memberId);
            // Matches on record id, shop tab id and member id, and only the first row found is
            // deleted.
            ArrayList<ProductShopObject> list = (ArrayList<ProductShopObject>) longClickListener.collectFragment.shopDao.queryForFieldValues(whereMap);
            //删除该店铺
            longClickListener.collectFragment.shopDao.delete(list.get(0));
            //重新绑定数据
            longClickListener.collectFragment.shops = longClickListener.collectFragment.loadShops(longClickListener.collectFragment.memberId);
            longClickListener.collectFragment.shopAdapter.setCount(longClickListener.collectFragment.shops);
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
