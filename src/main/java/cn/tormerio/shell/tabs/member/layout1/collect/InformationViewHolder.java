/*
 * Holds the title, description and picture views of one article row. InformationAdapter builds a
 * fresh holder on each getView call.
 */
package cn.tormerio.shell.tabs.member.layout1.collect;

import android.widget.ImageView;
import android.widget.TextView;

public final class InformationViewHolder {
    final InformationAdapter adapter;
    TextView title;// 标题
    TextView description; // 描述
    ImageView picture; // 图片

    public InformationViewHolder(InformationAdapter adapter) {
        this.adapter = adapter;
    }
}
