/*
 * Holds the views of one saved-post row, so CollectForumAdapter can rebind a recycled row without
 * looking the views up again. The adapter fills these fields after it inflates the row.
 */
package cn.tormerio.shell.tabs.member.layout1;

import android.widget.LinearLayout;
import android.widget.TextView;

final class CollectViewHolder {
    LinearLayout contentLayout;
    TextView tagView;
    TextView titleView;
    
    TextView descriptionView;
    TextView skipNumView;
    TextView backNumView;
    TextView dateView;
    
    final CollectForumAdapter adapter;

    CollectViewHolder(CollectForumAdapter adapter) {
        this.adapter = adapter;
    }
   
}
