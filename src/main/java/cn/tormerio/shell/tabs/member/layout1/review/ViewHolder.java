/*
 * Caches the child views of one review row so a recycled row skips the findViewById lookups.
 */
package cn.tormerio.shell.tabs.member.layout1.review;

import android.widget.LinearLayout;
import android.widget.TextView;

import cn.tormerio.base.views.AppsRatingView;

final class ViewHolder
{
  TextView title;
  AppsRatingView ratingView;
  TextView dateView;
  TextView descView;
  LinearLayout reviewLayout;
final ReviewAdapter adapter;
  ViewHolder(ReviewAdapter adapter)
  {
	  this.adapter = adapter;
  }
}
