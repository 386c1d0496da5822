/*
 * Binds each review in the list to a recycled row, showing branch name, date, comment text and
 * rating. A long press on a row opens a delete confirmation tied to that row's position, which
 * ends in the owning fragment's deleteData.
 */
package cn.tormerio.shell.tabs.member.layout1.review;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.tormerio.base.AppsBaseAdapter;
import cn.tormerio.base.views.AppsRatingView;
import cn.tormerio.base.vo.CommentVoBean;
import cn.tormerio.shell.ningxiameishibaoO2O.R;

import java.util.List;

/**
 * Reads rows from the shared items list, which the fragment fills and changes, so it must be
 * notified when that list changes.
 */
public final class ReviewAdapter extends AppsBaseAdapter<CommentVoBean>
{
  final ReviewFragment fragment;

  public ReviewAdapter(ReviewFragment fragment, List<CommentVoBean> list, Context context)
  {
    super(list, context);
    this.fragment = fragment;
  }

  /**
   * Inflates a row only when none is recycled, caches its child views in a ViewHolder stored as
   * the row's tag, and later lookups read that tag back.
   */
  public final View getView(int position, View convertView, ViewGroup parent) {
    ViewHolder holder;
    if (convertView == null) {
      holder = new ViewHolder(this);
      convertView = LayoutInflater.from(this.context).inflate(R.layout.adapter_tabs_member_layout1_view_review, null);
      holder.title = ((TextView)convertView.findViewById(R.id.tv_re_title));
      holder.ratingView = ((AppsRatingView)convertView.findViewById(R.id.rating_view));
      holder.dateView = ((TextView)convertView.findViewById(R.id.tv_member_review_date));
      holder.descView = ((TextView)convertView.findViewById(R.id.tv_member_desc));
      holder.reviewLayout = ((LinearLayout)convertView.findViewById(R.id.oto_member_lin_review));

      convertView.setTag(holder);
    } else {
      holder = (ViewHolder)convertView.getTag();
    }
    // A new listener is attached on every bind because a recycled row can now show a different
    // position, and the old listener would delete the wrong review.
    holder.reviewLayout.setOnLongClickListener(new ReviewLongClickListener(this, position));

    CommentVoBean commentVoBean = this.items.get(position);
    holder.title.setText(commentVoBean.getBranchInfoVO().getBranchName());
    holder.dateView.setText(commentVoBean.getCreateDate());
    holder.descView.setText(commentVoBean.getComment());

    // A non-empty rating passes only its first character, so "4.5" becomes '4'; a null or empty
    // rating falls back to '5'.
    if (!(TextUtils.isEmpty(commentVoBean.getRating())))
      holder.ratingView.setRating(commentVoBean.getRating().charAt(0));
    else {
      holder.ratingView.setRating('5');
    }
    return convertView;
  }
}
