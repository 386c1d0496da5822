/*
 * Builds the rows of the saved-posts list from ForumListDetail items. Inflated rows are reused
 * through a CollectViewHolder kept as the row tag. Each bind attaches fresh tap and long-press
 * listeners that carry the row position, and through the owning CollectMyForumFragment these open
 * the post or ask to delete it.
 */
package cn.tormerio.shell.tabs.member.layout1;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.tormerio.base.AppsBaseAdapter;
import cn.tormerio.base.utilities.ResourceUtils;
import cn.tormerio.base.vo.ForumListDetail;
import cn.tormerio.shell.ningxiameishibaoO2O.R;

import java.util.List;

public final class CollectForumAdapter extends AppsBaseAdapter<ForumListDetail> {

    /**
     * The owning fragment; the listeners reach its list, dao, navigation and initData through this
     * field.
     */
    final CollectMyForumFragment fragment;

    public CollectForumAdapter(CollectMyForumFragment fragment,List<ForumListDetail> list, Context context) {
        super(list, context);
        this.fragment = fragment;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CollectViewHolder holder;
        // Views are looked up only when a row is first inflated; a recycled row reuses the holder
        // stored in its tag.
        if (convertView == null) {
            holder = new CollectViewHolder(this);
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_tabs_member_layout1_collectmyforum_view, null);

            holder.titleView = (TextView) convertView.findViewById(R.id.forum_conllect_title);
            holder.descriptionView = (TextView) convertView.findViewById(R.id.conllect_description);
            holder.skipNumView = (TextView) convertView.findViewById(R.id.skip_con_num);
            holder.backNumView = (TextView) convertView.findViewById(R.id.back_con_num);
            holder.tagView = (TextView) convertView.findViewById(R.id.conllect_tag);
            holder.dateView = (TextView) convertView.findViewById(R.id.forum_date);
            holder.contentLayout = (LinearLayout) convertView.findViewById(R.id.tv_conllect_content );

            convertView.setTag(holder);

        } else {
            holder = (CollectViewHolder) convertView.getTag();
        }
        ForumListDetail info = items.get(position);
        holder.titleView.setText(info.getTitle());
        try {
            // The content is cleaned of HTML encoding and then of tags before it is shown; if
            // either step throws, the description keeps the text the view already had.
            holder.descriptionView.setText(ResourceUtils.filterHtmlTag(ResourceUtils.filterHtmlEncoding(info.getContent())));
        } catch (Exception e) {
            e.printStackTrace();
        }
        holder.skipNumView.setText(info.getReadingTimes());
        holder.backNumView.setText(info.getReplyCount());
        holder.dateView.setText(info.getCreateDate());
        
        // Boolean.parseBoolean is true only for the text "true", ignoring case, so null or any
        // other value hides the tag.
        if(Boolean.parseBoolean(info.getTop())){
            holder.tagView.setVisibility(View.VISIBLE);
        } else {
            holder.tagView.setVisibility(View.GONE);
        }
        
        // New listeners are set on every bind, so a recycled row carries the position it shows now
        // and not the one it had before.
        holder.contentLayout.setOnClickListener(new CollectItemClickListener(this,position));// 跳转列表
        holder.contentLayout.setOnLongClickListener(new CollectItemLongClickListener(this,position));// 长按删除

        return convertView;
    }

}
