/*
 * Builds the view for one comment row by inflating the cell layout and filling in the comment
 * text, date, address and commenter name. When the comment has a picture, it loads a 114x114
 * thumbnail into a 57dp image view. Tapping that image opens the full picture through
 * CommentImageClickListener; without a picture the image view is hidden.
 */
package cn.tormerio.shell.base.sqphoto_info;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.tormerio.base.utilities.DisplayUtils;
import cn.tormerio.base.views.AppsFitnessImageView;
import cn.tormerio.base.vo.nh.CommentVO;
import cn.tormerio.shell.ningxiameishibaoO2O.R;

/**
 * 类说明：构造评论子栏目对象
 */
public final class CommentCellViewBuilder {
	public final View getView(Context context, CommentVO item) {
		LayoutInflater inflater = LayoutInflater.from(context);
		// A null parent means the row root's own layout_* attributes are not applied until a list
		// attaches it.
		View view = inflater.inflate(R.layout.adapter_base_sqphoto_info_comment_cell, null);
		// 内容
		TextView comment = (TextView) view
				.findViewById(R.id.sq_level1_layout1_textview_comment_comment);
		comment.setText(item.getComment());
		//评论的图片
		AppsFitnessImageView commentImage=(AppsFitnessImageView) view
				.findViewById(R.id.comment_cell_image);
		if(!TextUtils.isEmpty(item.getPic())){
			commentImage.setVisibility(View.VISIBLE);
			//生成评论缩略图地址
			String queryString;
			// Produces the thumbnail suffix "_r114x114".
			queryString= String.format("_r%dx%d", 114,
					114);
			String imagePath=item.getPic();
			// The suffix goes before the last '.', so "a/b.jpg" becomes "a/b_r114x114.jpg". This
			// requires the picture path to contain a dot.
			int pos = imagePath.lastIndexOf(".");
			queryString = imagePath.substring(0, pos) + queryString
					+ imagePath.substring(pos, imagePath.length());
			 // Loads at 57dp square; on a density-2 screen dip2px gives 114px, matching the
			 // requested thumbnail.
			 int availableWidth = DisplayUtils.dip2px(context, 57);
			 int availableHeight = DisplayUtils.dip2px(context, 57);
			 commentImage.startLoadImage(queryString, 0, true, new int[]{availableWidth, availableHeight});
			 // The click listener gets the original path, not the thumbnail path, so the zoom
			 // screen shows the full picture.
			 commentImage.setOnClickListener(new CommentImageClickListener(CommentCellViewBuilder.this, context, imagePath));
		}else{
			//当图片删除时候要删除这个评论的图片
			commentImage.setBackgroundDrawable(null);
			commentImage.setVisibility(View.GONE);
		}
		//评论时间
		TextView createDate = (TextView) view
				.findViewById(R.id.sq_level1_layout1_textview_comment_date);
		createDate.setText(item.getCreateDate());
		//评论人信息
		TextView fromComment = (TextView) view
				.findViewById(R.id.sq_level1_layout1_textview_comment_local);
		TextView tags = (TextView) view
				.findViewById(R.id.sq_level1_layout1_textview_comment_address);
		if (!TextUtils.isEmpty(item.getAddress())) {
			if (item.getAddress().equals(context.getResources().getString(R.string.unknow))) {
			}
		}
		tags.setText(item.getAddress());
		// With no member data the "from" label keeps whatever text the layout gives it.
		if(item.getmMemberVo()!=null){
			fromComment.setText(context.getResources().getString(R.string.from_comment)+ item.getmMemberVo().getSurname());
		}
		return view;
	}

}
