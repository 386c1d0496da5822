/*
 * Shows a rating as five star characters in a fixed text colour, filled stars first.
 */
package cn.tormerio.base.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 星级评分（0-5 颗星）
 */
public class AppsRatingView extends TextView {

	public AppsRatingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setTextColor(0xFFFF8800);
	}

	/** 评分字符 '0'-'5'，其他字符按 0 颗星 */
	public void setRating(char rating) {
		// Example: '3' gives 3 stars and the text ★★★☆☆, while 'x' or '7' gives five empty stars.
		int stars = rating >= '0' && rating <= '5' ? rating - '0' : 0;
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < 5; i++) {
			text.append(i < stars ? '★' : '☆');
		}
		setText(text);
	}
}
