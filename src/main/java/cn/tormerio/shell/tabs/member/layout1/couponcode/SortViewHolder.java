package cn.tormerio.shell.tabs.member.layout1.couponcode;

import android.widget.TextView;

/**
 * Views of one category row, stored as that row's tag by CodeSortAdapter.
 */
final class SortViewHolder {
    final CodeSortAdapter adapter;
    TextView nameView;

    SortViewHolder(CodeSortAdapter adapter) {
        this.adapter = adapter;
    }
}
