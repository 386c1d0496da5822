/*
 * Caches one grid row's four cells with their icons and titles, together with the fragment whose
 * tabs those cells open.
 */
package cn.tormerio.shell.home_page.layout23;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 一行四个格子的视图
 */
final class Layout23ViewHolder
{
    /**
     * The fragment whose select opens the tabs for this row's cells.
     */
    final Home_PageLayout23Fragment fragment;
    ImageView icon1, icon2, icon3, icon4;
    RelativeLayout cell1, cell2, cell3, cell4;
    TextView title1, title2, title3, title4;

    Layout23ViewHolder(Home_PageLayout23Fragment fragment)
    {
        this.fragment = fragment;
    }
}
