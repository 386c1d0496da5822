package cn.tormerio.base.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 星级：0 到 5 颗星
 */
public class AppsRatingView extends TextView {

	public AppsRatingView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** @param rating 星数字符 '0'～'5'，其他按 5 颗 */
	public void setRating(char rating) {
		int stars = rating >= '0' && rating <= '5' ? rating - '0' : 5;
		setText("★★★★★☆☆☆☆☆".substring(5 - stars, 10 - stars));
	}
}
