/*
 * Uses two view types so header and topic rows are recycled separately. getView always binds index
 * 0 as the header from that entry's member. On the main page, each header bind hands the
 * background and head image views to the fragment and routes the operation button's clicks to it.
 * Topic authors carry their member id as the view tag, which onClick uses to push a
 * CircleLayout1Owner. All images go through loadImage, which clears the old drawable before any
 * new load.
 */
package cn.tormerio.shell.tabs.circle.layout1;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.tormerio.base.AppsFragmentContainerActivity;
import cn.tormerio.base.utilities.AppUtils;
import cn.tormerio.base.utilities.DateUtils;
import cn.tormerio.base.views.AppsFitnessImageView;
import cn.tormerio.base.vo.nh.CommentVO;
import cn.tormerio.base.vo.nh.MemberVo;
import cn.tormerio.shell.ningxiameishibaoO2O.R;

import java.util.List;

/**
 * 圈子话题列表：第 0 行是会员头部（背景图、头像、昵称），其后每行一个话题。圈子首页（fragment 不为 null）的头部
 * 有更换背景按钮，点话题作者进入作者的个人页；会员个人页传 null。
 */
final class CommentAdapter extends BaseAdapter implements View.OnClickListener {
    private final CircleMainFragment fragment;
    /**
     * Callers put a header CommentVO holding only the member at index 0, because getView treats
     * whatever is there as the header.
     */
    private List<CommentVO> comments;
    private final Context context;

    CommentAdapter(CircleMainFragment fragment, List<CommentVO> comments, Context context) {
        this.fragment = fragment;
        this.comments = comments;
        this.context = context;
    }

    /**
     * Swaps in the given list and asks the list view to rebind.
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
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Two types keep a recycled header view from being passed to commentView and a cell from
        // being passed to headerView.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? 0 : 1;
    }

    /** 头部不是话题，不能点击 */
    @Override
    public boolean isEnabled(int position) {
        return position > 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return position == 0 ? headerView(convertView, parent) : commentView(comments.get(position), convertView, parent);
    }

    private View headerView(View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.adapter_tabs_circle_layout1_home_header, parent, false);
        }
        MemberVo member = comments.get(0).getmMemberVo();
        AppsFitnessImageView background = (AppsFitnessImageView) view.findViewById(R.id.circle_home_background);
        AppsFitnessImageView head = (AppsFitnessImageView) view.findViewById(R.id.circle_home_head);
        View operation = view.findViewById(R.id.cicle_main_operation);
        if (fragment != null) {
            // Set on every header bind, so the fragment always holds the image views currently
            // shown.
            fragment.backgroundImage = background;
            fragment.headImage = head;
            operation.setOnClickListener(fragment);
        } else {
            operation.setVisibility(View.GONE);
        }
        // 背景高为宽的 0.4375，与上传后重新加载时的尺寸相同
        int width = AppsFragmentContainerActivity.screenWidth;
        // For example, a screen width of 720 gives 720 × 0.875 / 2 = 315 pixels.
        int height = (int) (width * (float) 0.875 / 2);
        // The height is changed on the existing layout params before the image is requested at
        // that size.
        background.getLayoutParams().height = height;
        background.setBackgroundResource(R.drawable.quan_top_bg);
        loadImage(background, member == null ? null : member.getBackground(), width, height);
        head.setBackgroundResource(R.drawable.quan_head_portrait);
        // A width of 0 loads the head portrait at its original size.
        loadImage(head, member == null ? null : member.getHeadPortrait(), 0, 0);
        ((TextView) view.findViewById(R.id.circle_home_name)).setText(member == null ? "" : member.getSurname());
        return view;
    }

    private View commentView(CommentVO comment, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.adapter_tabs_circle_layout1_comment_cell, parent, false);
        }
        MemberVo author = comment.getmMemberVo();
        AppsFitnessImageView head = (AppsFitnessImageView) view.findViewById(R.id.circle_cell_head);
        head.setBackgroundResource(R.drawable.quan_head_portrait);
        loadImage(head, author == null ? null : author.getHeadPortrait(), 0, 0);
        ((TextView) view.findViewById(R.id.circle_cell_name)).setText(author == null ? "" : author.getSurname());
        ((TextView) view.findViewById(R.id.circle_cell_date)).setText(showDate(comment.getCreateDate()));
        ((TextView) view.findViewById(R.id.circle_cell_body)).setText(comment.getComment());
        ((TextView) view.findViewById(R.id.circle_cell_comment_num)).setText(context.getString(R.string.circle_comment_num, comment.getCommentNum()));
        AppsFitnessImageView picture = (AppsFitnessImageView) view.findViewById(R.id.circle_cell_image);
        // Hidden when there is no picture, but loadImage still clears the old drawable, so a
        // hidden view holds no stale image.
        picture.setVisibility(TextUtils.isEmpty(comment.getPic()) ? View.GONE : View.VISIBLE);
        loadImage(picture, comment.getPic(), 110, 110);
        View authorView = view.findViewById(R.id.circle_cell_author);
        // Author clicks are wired only on the main page and only when the topic has an author; the
        // tag carries the id read in onClick.
        if (fragment != null && author != null) {
            authorView.setTag(author.getId());
            authorView.setOnClickListener(this);
        }
        return view;
    }

    /** width 为 0 时按原图地址加载；没有地址时清除旧图（视图会被复用） */
    private static void loadImage(AppsFitnessImageView view, String url, int width, int height) {
        view.setImageDrawable(null);
        if (!TextUtils.isEmpty(url)) {
            view.startLoadImage(width == 0 ? url : AppUtils.dealImageURL(url, width, height));
        }
    }

    /**
     * Parses with DateUtils and formats again; any exception returns the input unchanged, so a row
     * shows the raw string instead of failing.
     */
    static String showDate(String date) {
        try {
            return DateUtils.getMothStringFromDate(DateUtils.getMothDateFromString(date));
        } catch (Exception e) {
            return date;
        }
    }

    /** 点作者：进入作者的个人页 */
    @Override
    public void onClick(View v) {
        // fragment is non-null here, because this listener is set only when it is.
        CircleLayout1Owner owner = new CircleLayout1Owner();
        Bundle arguments = new Bundle();
        // The owner page gets the main page's title and tab id, plus the author id from the
        // clicked view's tag.
        arguments.putString("showTitle", fragment.fragmentInfo.getTitle());
        arguments.putString("customizeTabId", fragment.fragmentInfo.getCustomizeTabId());
        arguments.putString("memberId", (String) v.getTag());
        owner.setArguments(arguments);
        fragment.navigationFragment.pushNext(owner, true);
    }
}
