package cn.tormerio.shell.tabs.member.layout1;

import android.widget.LinearLayout;
import android.widget.TextView;

final class ViewHolder {
    TextView authorView;
    TextView contentView;
    LinearLayout container;
    TextView countView;
    TextView nameView;
    TextView replyView;
    TextView timeView;
    final MyForumAdapter adapter;

    ViewHolder(MyForumAdapter adapter) {
        this.adapter = adapter;
    }
}
