/*
 * Keeps the text views and container of one forum list row, with the adapter that created it, so
 * MyForumAdapter can fill the row.
 */
package cn.tormerio.shell.tabs.member.layout1;

import android.widget.LinearLayout;
import android.widget.TextView;

final class ViewHolder {
    TextView dateView;
    TextView contentView;
    LinearLayout container;
    TextView countView;
    TextView tagView;
    TextView replyView;
    TextView titleView;
    final MyForumAdapter adapter;

    ViewHolder(MyForumAdapter adapter) {
        this.adapter = adapter;
    }
}
