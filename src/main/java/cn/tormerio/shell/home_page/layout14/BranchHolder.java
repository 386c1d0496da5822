/*
 * Caches the child views of one branch row so BranchAdapter.getView can refill a recycled row
 * without searching the layout again. BranchAdapter sets every field when it inflates the row.
 */
package cn.tormerio.shell.home_page.layout14;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.tormerio.base.views.AppsRatingView;

final class BranchHolder {
	
	final BranchAdapter adapter;
	
	BranchHolder(BranchAdapter adapter) {
		this.adapter=adapter;
	}
	
	/**产品图片*/
	ImageView image;
	
	/**门店名称*/
	TextView title;
	
	/**团购*/
	TextView group;
	
	/**评分view*/
	AppsRatingView rating;
	
	/**折扣*/
	TextView discount;
	
	/**阅读数*/
	TextView readCount;
	
	/**距离*/
	TextView distance;
	
	/**地址*/
	TextView address;
	
	/**团购layout*/
	LinearLayout groupLayout;
}
