/*
 * Shows a list of comments, building every row through one shared CommentCellViewBuilder.
 */
package cn.tormerio.shell.base.sqphoto_info;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import cn.tormerio.base.AppsBaseAdapter;
import cn.tormerio.base.vo.nh.CommentVO;

import java.util.List;

/**
 * 评论列表：每行由 CommentCellViewBuilder 构造
 */
final class CommentAdapter extends AppsBaseAdapter<CommentVO> {
	/** 所评论文章的标题 */
	String title;
	private final CommentCellViewBuilder builder = new CommentCellViewBuilder();

	CommentAdapter(List<CommentVO> items, Context context) {
		super(items, context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is ignored, so each row is built anew by the builder.
		return builder.getView(context, items.get(position));
	}
}
