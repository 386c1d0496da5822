/*
 * Binds each CommentVoBean to a reusable row of the shop comment list. When no row can be
 * recycled, it inflates the row layout and stores the row's child views in a CommentViewHolder
 * tag, and later calls reuse that holder. Each row shows the commentator, the date, the comment
 * text, per-person spending with one decimal place, and a rating when one is present.
 */
package cn.tormerio.base.product_level3;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.tormerio.base.AppsBaseAdapter;
import cn.tormerio.base.views.AppsRatingView;
import cn.tormerio.base.vo.CommentVoBean;
import cn.tormerio.shell.ningxiameishibaoO2O.R;

import java.util.List;

public final class CommentAdapter extends AppsBaseAdapter<CommentVoBean> {

	public CommentAdapter(List<CommentVoBean> mItems, Context context) {
		super(mItems, context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CommentViewHolder commentViewHolder;
		// A null convertView means there is no row to recycle, so one is inflated and its child
		// views are cached in the tag; otherwise the tag already holds them.
		if(convertView==null){
			commentViewHolder=new CommentViewHolder(this);
			convertView=LayoutInflater.from(context).inflate(R.layout.adapter_base_product_level3_layout1_shop_webcomment_listview, null);
			commentViewHolder.title=((TextView)convertView.findViewById(R.id.title));
			commentViewHolder.price=((TextView)convertView.findViewById(R.id.price));
			commentViewHolder.dateTime=((TextView)convertView.findViewById(R.id.dateTime));
			commentViewHolder.ratingView=((AppsRatingView)convertView.findViewById(R.id.rating_view));
			commentViewHolder.content=((TextView)convertView.findViewById(R.id.content));
			convertView.setTag(commentViewHolder);
		}else{
			commentViewHolder=(CommentViewHolder) convertView.getTag();
		}
		CommentVoBean commentVoBean = items.get(position);
		commentViewHolder.title.setText(commentVoBean.getCommentator());
		commentViewHolder.dateTime.setText(commentVoBean.getCreateDate());
		commentViewHolder.content.setText(commentVoBean.getComment());
		try {
			// A value of "35" becomes "35.0" and is shown as "￥35.0/人"; any value that
			// Double.parseDouble rejects drops into the catch and is shown as received.
			String capitaConsumption = String.format("%.1f", Double.parseDouble(commentVoBean.getCapitaConsumption()));
			commentViewHolder.price.setText("￥" + capitaConsumption + "/人");
		} catch (Exception e) {
			commentViewHolder.price.setText("￥" + commentVoBean.getCapitaConsumption() + "/人");
			e.printStackTrace();
		}
		// Only the first character of a non-empty rating is handed to the rating view.
		if(!TextUtils.isEmpty(commentVoBean.getRating())){
			// 評分設置
			commentViewHolder.ratingView.setRating(commentVoBean.getRating().charAt(0));
		}
		return convertView;
	}
}
