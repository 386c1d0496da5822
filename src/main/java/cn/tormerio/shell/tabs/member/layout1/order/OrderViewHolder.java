package cn.tormerio.shell.tabs.member.layout1.order;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Views of one order row, stored as that row's tag.
 */
final class OrderViewHolder {
    final OrderAdapter adapter;
    ImageView image;
    TextView title;
    TextView num;
    TextView price;
    /** status text: 已过期 / 已预定 / 已付款 */
    TextView payOrder;
    TextView pay;

    OrderViewHolder(OrderAdapter adapter) {
        this.adapter = adapter;
    }
}
