/*
 * Fills each row of a hot-product list from an OtoHotAppProduct. Each row shows the thumbnail,
 * name, current price, struck-through original price and distance from the user. The user's
 * coordinates are read once from the "cache.data" config in the constructor. Views are cached in a
 * HotProductHolder stored in the row tag. Each bind attaches a new HotProductClickListener for
 * that position, which opens the group-buy detail page.
 */
package cn.tormerio.shell.home_page.layout14;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.tormerio.base.AppsBaseAdapter;
import cn.tormerio.base.utilities.AppUtils;
import cn.tormerio.base.utilities.ConfigUtils;
import cn.tormerio.base.utilities.ImageLoader;
import cn.tormerio.base.vo.OtoHotAppProduct;
import cn.tormerio.shell.ningxiameishibaoO2O.R;
import cn.tormerio.shell.tabs.lbs_coupon.layout1.DistanceUtils;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;

/**
 * 热门产品Adapter
 *
 */
public final class HotProductAdapter extends AppsBaseAdapter<OtoHotAppProduct> {
	public HashMap<Integer, Integer> distanceCache=new HashMap<Integer, Integer>();
	private String userLatitude;// 用户纬度
	private String userLongitude;// 用户经度
	
	public HotProductAdapter(List<OtoHotAppProduct> items, Context context) {
		super(items, context);
		// The empty default means no stored location, and both strings are parsed per row only
		// when they are non-empty.
		userLatitude = (String) ConfigUtils.readConfig(context, "cache.data", "UserLocationLatitude", "", 5);
		userLongitude = (String) ConfigUtils.readConfig(context, "cache.data", "UserLocationLongitude", "", 5);
	}

	@Override
	public View getView(final int currentPosition, View contentView, ViewGroup parent) {
		final HotProductHolder holder;
		if (contentView == null) {
			holder = new HotProductHolder(this);
			contentView = LayoutInflater.from(context).inflate(R.layout.adapter_home_page_layout14, null);
			holder.image = (ImageView) contentView.findViewById(R.id.imageView);
			holder.name = (TextView) contentView.findViewById(R.id.textview_name);
			holder.price = (TextView) contentView.findViewById(R.id.tv_haveprice);
			holder.originalPrice = (TextView) contentView.findViewById(R.id.tv_nohaveprivace);
			holder.locationIcon = (ImageView) contentView.findViewById(R.id.tmg_location);
			holder.distance = (TextView) contentView.findViewById(R.id.tv_distance);
			holder.priceLine = (TextView) contentView.findViewById(R.id.tv_nohaveprivace_line);
			holder.topLayout = (RelativeLayout) contentView.findViewById(R.id.re_homepage_top);

			contentView.setTag(holder);
		} else {
			holder = (HotProductHolder) contentView.getTag();
		}
		// Rebound on every call so that a recycled row opens the product now at this position, not
		// the one it showed before.
		holder.topLayout.setOnClickListener(new HotProductClickListener(this, currentPosition));
		
		// 填充具体数据
		final OtoHotAppProduct item = items.get(currentPosition);
		if (!TextUtils.isEmpty(item.getThumbnail())) {
			String imageUrl = AppUtils.dealImageURL(item.getThumbnail(), 160, 120);
			ImageLoader.imageload(context, holder.image, imageUrl);
		} else {
			holder.image.setBackgroundResource(R.drawable.icon_defult);
		}
		holder.name.setText(item.getProductName());
		// Double.valueOf throws on null or non-numeric text. The pattern "0.0" keeps one decimal,
		// e.g. 35 shows as "￥35.0" and 9.99 rounds to "￥10.0".
		double doubleprice = Double.valueOf(item.getPrice());
		DecimalFormat df1= new DecimalFormat("0.0");
		holder.price.setText("￥"+df1.format(doubleprice));
		// setFlags replaces the paint's flags with strike-through plus anti-aliasing, which draws
		// a line across the original price.
		holder.originalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG|Paint.ANTI_ALIAS_FLAG);
		double doubleOriginalPrice = Double.valueOf(item.getOriginalPrice());
		DecimalFormat df2= new DecimalFormat("0.0");
		holder.originalPrice.setText("￥"+df2.format(doubleOriginalPrice));
		//计算距离
		if(!TextUtils.isEmpty(userLatitude) && !TextUtils.isEmpty(userLongitude) &&
		   !TextUtils.isEmpty(item.getLatitude()) && !TextUtils.isEmpty(item.getLongitude())){
			// Distance is computed only when the user's and the item's coordinates are all
			// non-empty. Otherwise the text is cleared so a recycled row shows no stale value.
			// Non-numeric coordinates still make parseDouble throw.
			int distance=(int) DistanceUtils.getDistance(Double.parseDouble(userLatitude), 
                          						  Double.parseDouble(userLongitude), 
                          						  Double.parseDouble(item.getLatitude()), 
                          						  Double.parseDouble(item.getLongitude()));
			// Every distance below 100 m shows the same "<100m" text.
			if(distance<100){//小于100米，就显示成小于100米
				int distanceShow=(int) Math.floor(distance/100);
				holder.distance.setText("<100m");
			}else if(100<=distance && distance<1000){//如果距离在100米到1000米之间，就显示成10的倍数，并且去掉小数点
				// e.g. 567 m: 567/10 is 56 in integer division, shown as "560m".
				int distanceShow=((int) Math.floor(distance/10))*10;
				holder.distance.setText(distanceShow+"m");
			}else{
				//否则就按1位小数显示km单位
				double distanceShow=distance/1000.0;
				// e.g. 2468 m gives 2.468, formatted as "2.5km".
				holder.distance.setText(String.format("%.1f", distanceShow)+"km");
			}
		}else{
			holder.distance.setText("");
		}

		return contentView;
	}

}
