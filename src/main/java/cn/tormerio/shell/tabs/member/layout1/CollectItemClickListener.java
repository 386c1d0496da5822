/*
 * Opens the detail screen for a saved post when its row is tapped. It reads the post id and
 * section id at the stored position from the fragment's list, adds a source label and a type of
 * "1", and pushes a new ForumDetailFragment onto the fragment's navigation stack.
 */
package cn.tormerio.shell.tabs.member.layout1;

import android.os.Bundle;
import android.view.View;

import cn.tormerio.base.forum.ForumDetailFragment;
import cn.tormerio.shell.ningxiameishibaoO2O.R;

final class CollectItemClickListener implements View.OnClickListener {
 // 数据适配器
    final CollectForumAdapter adapter;
    private final int position;

    CollectItemClickListener(CollectForumAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }
    
    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        ForumDetailFragment lynxForumDetailFragment = new ForumDetailFragment();
        // This reads the fragment's list, not the adapter's items, so both must hold the same rows
        // in the same order.
        bundle.putString("id", adapter.fragment.forumList.get(position).getId());
        bundle.putString("sectionId", adapter.fragment.forumList.get(position).getSectionId());
        bundle.putString("name", adapter.context.getResources().getString(R.string.from_collect));
        bundle.putString("type", "1");
        lynxForumDetailFragment.setArguments(bundle);
        adapter.fragment.navigationFragment.pushNext(lynxForumDetailFragment, true);
    }
}
