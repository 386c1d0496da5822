/*
 * Answers a long press on a coupon row by showing a two-button confirm dialog. Its button clicks
 * go to a CouponDeleteListener bound to the pressed position.
 */
package cn.tormerio.shell.tabs.member.layout1.coupon;

import android.view.View;
import android.widget.AdapterView;

import cn.tormerio.base.views.AppsDialogView;
import cn.tormerio.shell.ningxiameishibaoO2O.R;

/**
 * 简易优惠劵的列表长按点击事件
 */
final class CouponItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final CouponFragment fragment;

    CouponItemLongClickListener(CouponFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        /** 类型为2 默认2个按钮 提示框  */
        final AppsDialogView dialog = new AppsDialogView(fragment.context, 2);
        dialog.show();
        dialog.setDialogMessage(R.string.is_delete);
        dialog.setDialogLeftButText(R.string.sure);
        dialog.setDialogRightButText(R.string.quit);
        dialog.setDialogBtClickinterfaceListen(new CouponDeleteListener(this, dialog, position));
        // Returning true consumes the long press, so the item click listener does not also fire
        // for it.
        return true;
    }
}
