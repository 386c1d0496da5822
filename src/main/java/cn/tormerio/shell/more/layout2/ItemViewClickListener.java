/*
 * Per-row click handler that forwards the tapped view and the row's fixed position to the
 * adapter's listener.
 */
package cn.tormerio.shell.more.layout2;

import android.view.View;

/**
 * 把行的点击交给适配器的监听器，带上行的位置
 */
final class ItemViewClickListener implements View.OnClickListener {
    private final MoreLayout2Adapter adapter;
    private final int position;

    ItemViewClickListener(MoreLayout2Adapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The listener field is read at click time, so a listener set after the row was bound
        // still receives clicks, and when none is set the click is dropped.
        if (adapter.listener != null) {
            adapter.listener.didClick(v, position);
        }
    }
}
