/*
 * Binds the member's own forum topics to list rows, reusing inflated rows through a ViewHolder
 * stored as the row tag. Each bind attaches a ForumClickListener and a
 * MyForumItemLongClickListener for the current position. release empties the items and drops the
 * context once the list is no longer needed.
 */
package cn.tormerio.shell.tabs.member.layout1;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.tormerio.base.AppsBaseAdapter;
import cn.tormerio.base.vo.MyToppicByPagePageList;
import cn.tormerio.shell.ningxiameishibaoO2O.R;

import java.util.List;

/**
 * @ClassName: MyForumAdapter
 */
public final class MyForumAdapter extends AppsBaseAdapter<MyToppicByPagePageList> {

    /**
     * The owning fragment, reachable by the listeners created for each row.
     */
    final MyForumFragment fragment;

    public MyForumAdapter(MyForumFragment fragment, List<MyToppicByPagePageList> list, Context context) {
        super(list, context);
        this.fragment = fragment;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A holder is created on every call; for a recycled row it is replaced at once by the
        // holder in the tag.
        ViewHolder holder = new ViewHolder(this);
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_tabs_member_layout1_myforum_view, null);
            holder.titleView = (TextView) convertView.findViewById(R.id.forum_title);
            holder.contentView = (TextView) convertView.findViewById(R.id.description);
            holder.countView = (TextView) convertView.findViewById(R.id.skip_num);
            holder.replyView = (TextView) convertView.findViewById(R.id.back_num);
            holder.tagView = (TextView) convertView.findViewById(R.id.tv_tag);
            holder.dateView = (TextView) convertView.findViewById(R.id.forum_date);
            holder.container = (LinearLayout) convertView.findViewById(R.id.content);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Listeners are replaced on every bind, so they carry the position shown now and not the
        // one the recycled row had before.
        holder.container.setOnLongClickListener(new MyForumItemLongClickListener(this,position));
        holder.container.setOnClickListener(new ForumClickListener(this,position));
        MyToppicByPagePageList info = items.get(position);
        holder.titleView.setText(info.getTitle());
        holder.contentView.setText(info.getContent());
        holder.dateView.setText(info.getCreateDate());
        holder.countView.setText(info.getReadingTimes());
        holder.replyView.setText(info.getReplyCount());
        // getTop is used as a boolean here: pinned topics show the tag and all others hide it.
        if (info.getTop()) {
            holder.tagView.setVisibility(View.VISIBLE);
        } else {
            holder.tagView.setVisibility(View.GONE);
        }

        return convertView;
    }

    @Override
    public void release() {
        if (items != null) {
            items.clear();
            notifyDataSetChanged();
            items = null;
        }
        context = null;
    }
}
