/*
 * Opens the detail page for one row of the member's forum list. On click it reads the post id and
 * section id at the stored position in the fragment's pageList, uses the "my forum" string as the
 * page name, and pushes a new ForumDetailFragment. The position is fixed at construction, so it
 * must still index pageList when the click happens.
 */
package cn.tormerio.shell.tabs.member.layout1;

import android.os.Bundle;
import android.view.View;

import cn.tormerio.base.forum.ForumDetailFragment;
import cn.tormerio.shell.ningxiameishibaoO2O.R;

final class ForumClickListener implements View.OnClickListener {
    private final int position;
    final MyForumAdapter adapter;

    ForumClickListener(MyForumAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        Bundle bundle = new Bundle();
        ForumDetailFragment fragment = new ForumDetailFragment();
        bundle.putString("id", this.adapter.fragment.pageList.get(this.position).getId());
        bundle.putString("sectionId", this.adapter.fragment.pageList.get(this.position).getSectionId());
        bundle.putString("name", this.adapter.context.getResources().getString(R.string.my_forum));
        fragment.setArguments(bundle);
        this.adapter.fragment.navigationFragment.pushNext(fragment, true);
    }
}
