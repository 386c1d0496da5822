/*
 * Callback for a tap on a row of the more list, given the tapped view and its position.
 */
package cn.tormerio.shell.more.layout2;

import android.view.View;

/**
 * “更多”列表行的点击回调
 */
public interface MoreLayout2ClickListener {

    void didClick(View view, int position);
}
