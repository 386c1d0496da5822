/*
 * Holds the image and three text views of one group-buy row; they are found once at inflation and
 * reached later through the row's tag.
 */
package cn.tormerio.shell.tabs.member.layout1.collect;

import android.widget.ImageView;
import android.widget.TextView;

final class GroupBuyViewHolder {
    final GroupBuyAdapter adapter;

    ImageView image;// 产品图
    TextView description; // 描述
    TextView price;// 现价
    TextView originalPrice;// 原价

    GroupBuyViewHolder(GroupBuyAdapter adapter) {
        this.adapter = adapter;
    }
}
