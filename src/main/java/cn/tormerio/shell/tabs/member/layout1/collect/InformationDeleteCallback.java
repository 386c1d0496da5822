/*
 * Runs the confirm dialog opened by a long press on an article row. The left button deletes that
 * saved article from the local database and refreshes the list; the right button only closes the
 * dialog. The article is found by the position captured at long-press time, read against the
 * fragment's current informations list.
 */
package cn.tormerio.shell.tabs.member.layout1.collect;

import cn.tormerio.base.database.entity.InformationObject;
import cn.tormerio.base.utilities.AppUtils;
import cn.tormerio.base.views.AppsDialogView;
import cn.tormerio.base.views.ConfirmDialogListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

final class InformationDeleteCallback implements ConfirmDialogListener {
    final InformationItemLongClickListener longClickListener;
    private final AppsDialogView dialog;
    private final int position;
    InformationDeleteCallback(InformationItemLongClickListener longClickListener, AppsDialogView dialog, int position) {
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
            String customizeTabId = AppUtils.getO2ONewsListFragmentInfo(longClickListener.collectFragment.context).getCustomizeTabId();
            InformationObject informationObject = longClickListener.collectFragment.informations.get(position);
            Map<String, Object> whereMap = new HashMap<String, Object>();
            whereMap.put("recordId", informationObject.getRecordId());
            whereMap.put("customizeTabId", customizeTabId);
            whereMap.put("memberId", longClickListener.collectFragment.memberId);

            // Looks the entity up again by record id, article tab id and member id, and deletes
            // only the first match.
            ArrayList<InformationObject> list = (ArrayList<InformationObject>) longClickListener.collectFragment.informationDao.queryForFieldValues(whereMap);
            //删除该文章
            longClickListener.collectFragment.informationDao.delete(list.get(0));
            //重新绑定数据
            longClickListener.collectFragment.informations = longClickListener.collectFragment.loadInformations(longClickListener.collectFragment.memberId);
            // loadInformations replaces the fragment's list, so that new list is passed to the
            // adapter.
            longClickListener.collectFragment.informationAdapter.setCount(longClickListener.collectFragment.informations);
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
