/*
 * Handles the buttons of the delete dialog opened by a long press on a coupon row. The left
 * button, labelled with R.string.sure, deletes the pressed coupon from the local database for the
 * current member, reloads the fragment's list and closes the dialog. The right button only closes
 * it.
 */
package cn.tormerio.shell.tabs.member.layout1.coupon;

import cn.tormerio.base.database.entity.CouponObject;
import cn.tormerio.base.views.AppsDialogView;
import cn.tormerio.base.views.ConfirmDialogListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 2个按钮提示框的 ConfirmDialogListener 接口的 一个实现类
 */
final class CouponDeleteListener implements ConfirmDialogListener {
    final CouponItemLongClickListener longClickListener;
    private final AppsDialogView dialog;
    /**
     * Index into the fragment's coupons list, captured at the moment of the long press.
     */
    private final int position;

    CouponDeleteListener(CouponItemLongClickListener longClickListener, AppsDialogView dialog, int position) {
        this.longClickListener = longClickListener;
        this.dialog = dialog;
        this.position = position;
    }

    @Override
    public final void DialogLeftBTOnClick() {
        /** 条件的hash表 */
        Map<String, Object> whereCondition;
        // Any failure is printed and swallowed before DialgCancel runs, so the dialog stays open.
        // This includes the case where no row matches and get(0) throws.
        try {
            /** 获取选择优惠劵id */
            CouponObject specialCoupon = longClickListener.fragment.coupons.get(position);
            whereCondition = new HashMap<String, Object>();
            // Matching on both recordId and memberId limits the lookup to the logged-in member's
            // row for this coupon.
            whereCondition.put("recordId", specialCoupon.getRecordId());
            whereCondition.put("memberId", longClickListener.fragment.memberId);
            /** 列表供删除的数据源 */
            ArrayList<CouponObject> matches = (ArrayList<CouponObject>) longClickListener.fragment.dao.queryForFieldValues(whereCondition);
            // 删除后刷新数据
            longClickListener.fragment.dao.delete(matches.get(0));
            // The list is re-read from the database rather than edited in place, and is handed to
            // the adapter through setCount.
            longClickListener.fragment.coupons = longClickListener.fragment.loadCoupons(longClickListener.fragment.memberId);
            longClickListener.fragment.adapter.setCount(longClickListener.fragment.coupons);
            dialog.DialgCancel();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void DialogOneButton() {

    }

    @Override
    public final void DialogRigtBTOnClick() {
        dialog.DialgCancel();
    }

    @Override
    public final void callBack() {
    }
}
