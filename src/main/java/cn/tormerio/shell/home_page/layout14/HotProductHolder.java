/*
 * Keeps the child views of one hot-product row. HotProductAdapter fills them once when it inflates
 * the row and reuses them from the row tag each time the row view is recycled.
 */
package cn.tormerio.shell.home_page.layout14;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class HotProductHolder {
	
	final HotProductAdapter adapter;
	
	HotProductHolder(HotProductAdapter adapter) {
		this.adapter=adapter;
	}
	
	/**产品图片*/
	ImageView image;
	
	/**产品名称*/
	TextView name;
	
	/**原价格*/
	TextView originalPrice;
	
	/**现价格*/
	TextView price;
	
	/**定位图标*/
	ImageView locationIcon;
	
	/**距离*/
	TextView distance;
	
	/**原价格下面一条线*/
	TextView priceLine;
	
	/**主体背景*/
	RelativeLayout topLayout;
	
}
