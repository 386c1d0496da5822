/*
 * Holds the child views of one comment row so CommentAdapter can rebind a recycled row without
 * repeating findViewById.
 */
package cn.tormerio.base.product_level3;

import android.widget.TextView;

import cn.tormerio.base.views.AppsRatingView;

final class CommentViewHolder {
	final CommentAdapter adapter;
	TextView title;
	TextView price;
	TextView dateTime;
	AppsRatingView ratingView;
	TextView content;

	CommentViewHolder(CommentAdapter adapter) {
		super();
		this.adapter = adapter;
	}
	
}
