/*
 * Adapter for the replies under a topic; each row shows the author's avatar, name, date and reply
 * text. The date is formatted by CommentAdapter.showDate, which falls back to the raw string. The
 * list is held by reference and replaced through setCount, which also notifies the list view.
 */
package cn.tormerio.shell.tabs.circle.layout1;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.tormerio.base.views.AppsFitnessImageView;
import cn.tormerio.base.vo.nh.CommentVO;
import cn.tormerio.base.vo.nh.MemberVo;
import cn.tormerio.shell.ningxiameishibaoO2O.R;

import java.util.List;

/**
 * 话题详情下的回复列表：回复人头像、昵称、时间和内容
 */
final class CircleCommentAdapter extends BaseAdapter {
    /**
     * getCount reads its size directly, so it must not be null by the time the list view asks.
     */
    private List<CommentVO> comments;
    private final Context context;

    CircleCommentAdapter(List<CommentVO> comments, Context context) {
        this.comments = comments;
        this.context = context;
    }

    /**
     * Swaps in the given list, or the same list after it changed, and asks the list view to rebind
     * its rows.
     */
    void setCount(List<CommentVO> comments) {
        this.comments = comments;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return comments.size();
    }

    @Override
    public Object getItem(int position) {
        return comments.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.adapter_tabs_circle_layout1_comment_reply, parent, false);
        }
        CommentVO comment = comments.get(position);
        MemberVo author = comment.getmMemberVo();
        AppsFitnessImageView head = (AppsFitnessImageView) view.findViewById(R.id.circle_reply_head);
        // Placeholder and cleared drawable are set on every bind; without them a recycled row
        // would keep the previous author's avatar when the new one has none or is still loading.
        head.setBackgroundResource(R.drawable.quan_head_portrait);
        head.setImageDrawable(null);
        if (author != null && !TextUtils.isEmpty(author.getHeadPortrait())) {
            head.startLoadImage(author.getHeadPortrait());
        }
        ((TextView) view.findViewById(R.id.circle_reply_name)).setText(author == null ? "" : author.getSurname());
        ((TextView) view.findViewById(R.id.circle_reply_date)).setText(CommentAdapter.showDate(comment.getCreateDate()));
        ((TextView) view.findViewById(R.id.circle_reply_body)).setText(comment.getComment());
        return view;
    }
}
