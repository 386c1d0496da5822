/*
 * Click handler for one grid cell that maps the cell's row and slot back to a flat tab index and
 * opens that tab through the fragment.
 */
package cn.tormerio.shell.home_page.layout23;

import android.view.View;

/**
 * 第 row 行第 slot 个格子的点击：打开第 row * 4 + slot 个选项卡
 */
final class CellClickListener implements View.OnClickListener
{
    private final Layout23Adapter adapter;
    private final int row;
    private final int slot;

    CellClickListener(Layout23Adapter adapter, int row, int slot)
    {
        this.adapter = adapter;
        this.row = row;
        this.slot = slot;
    }

    @Override
    public void onClick(View v)
    {
        // Four cells per row, matching the grouping in Home_PageLayout23Fragment: row 2, slot 1
        // opens tab 9.
        adapter.fragment.select(row * 4 + slot);
    }
}
