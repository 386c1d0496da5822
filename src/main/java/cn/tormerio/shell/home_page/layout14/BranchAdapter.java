/*
 * Fills each row of a recommended-branch list from an OtoRecommendBranch. Each row shows the name,
 * discount, read count, distance from the user, address, rating, thumbnail and a group-buy label.
 * The user's coordinates are read once from the "cache.data" config in the constructor, so a
 * location saved later is not seen until a new adapter is built. Rows are recycled through a
 * BranchHolder kept in the view tag. Each bind attaches a fresh BranchClickListener that carries
 * the row position and opens the branch detail page.
 */
package cn.tormerio.shell.home_page.layout14;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.tormerio.base.AppsBaseAdapter;
import cn.tormerio.base.utilities.AppUtils;
import cn.tormerio.base.utilities.ConfigUtils;
import cn.tormerio.base.utilities.ImageLoader;
import cn.tormerio.base.views.AppsRatingView;
import cn.tormerio.base.vo.OtoRecommendBranch;
import cn.tormerio.shell.ningxiameishibaoO2O.R;
import cn.tormerio.shell.tabs.lbs_coupon.layout1.DistanceUtils;

import java.util.List;

/**
 * 推荐门店Adapter
 *
 */
@SuppressLint("NewApi") public final class BranchAdapter extends AppsBaseAdapter<OtoRecommendBranch> {
	
	private String userLatitude;// 用户纬度
	private String userLongitude;// 用户经度
	
	public BranchAdapter(List<OtoRecommendBranch> items, Context context) {
		super(items, context);
		// Read once here with an empty default, which marks a missing location; the strings are
		// parsed per row in getView.
		userLatitude = (String) ConfigUtils.readConfig(context, "cache.data", "UserLocationLatitude", "", 5);
		userLongitude = (String) ConfigUtils.readConfig(context, "cache.data", "UserLocationLongitude", "", 5);
	}

	@Override
	public View getView(final int position, View contentView, ViewGroup parent) {
		BranchHolder holder;
		// A new row inflates the layout and caches its child views in the holder. A recycled row
		// takes the holder back from its tag, so findViewById runs only once per row view.
		if (contentView == null) {
			holder = new BranchHolder(this);
			contentView = LayoutInflater.from(context).inflate(R.layout.adapter_home_page_layout14_bottom, null);
			holder.title = (TextView) contentView.findViewById(R.id.tv_bottom_name);
			holder.group = (TextView) contentView.findViewById(R.id.tv_group);
			holder.image = (ImageView) contentView.findViewById(R.id.imageView);
			holder.rating = (AppsRatingView) contentView.findViewById(R.id.rating_view);
			holder.discount = (TextView) contentView.findViewById(R.id.tv_discount);
			holder.readCount = (TextView) contentView.findViewById(R.id.tv_readcount);
			holder.distance = (TextView) contentView.findViewById(R.id.tv_distance);
			holder.address = (TextView) contentView.findViewById(R.id.tv_adress);
			holder.groupLayout = (LinearLayout) contentView.findViewById(R.id.lin_group);
			contentView.setTag(holder);
		} else {
			holder = (BranchHolder) contentView.getTag();
		}
		// A new listener is attached on every bind, because a recycled row view would otherwise
		// still carry the position of the row it showed before.
		holder.groupLayout.setOnClickListener(new BranchClickListener(this,position));
		
		// 填充具体数据
		final OtoRecommendBranch item = items.get(position);
		if(item != null){
			// Without a stored user location the distance is -1 and shows empty. Otherwise both the
			// user's and the branch's coordinates must parse as numbers, since Double.parseDouble
			// throws on empty or non-numeric text.
			int distance = -1;
			if(!TextUtils.isEmpty(userLatitude) && !TextUtils.isEmpty(userLongitude))
				distance =(int) DistanceUtils.getDistance(Double.parseDouble(userLatitude), 
												Double.parseDouble(userLongitude), 
												Double.parseDouble(item.getLatitude()), 
												Double.parseDouble(item.getLongitude()));
			holder.title.setText(item.getBranchName());
			if(!TextUtils.isEmpty(item.getDiscountType())){
				// Discount type "1" is a per-person price with one decimal, e.g. "35" gives
				// "￥35.0/人". Any other type shows the raw value followed by 折. An empty type
				// shows no discount.
				if(item.getDiscountType().equals("1")){
					double douDiscount = Double.parseDouble(item.getDiscount());
					holder.discount.setText("￥"+String.format("%.1f", douDiscount)+"/人");
				}else{
					holder.discount.setText(item.getDiscount()+"折");
				}
			}else{
				holder.discount.setText("");
			}
			// Integer.parseInt throws on an empty or non-numeric count. The sum is computed before
			// the string join, so "12" is shown as "512".
			int readTimes = Integer.parseInt(item.getReadTimes());
			holder.readCount.setText(readTimes + 500+"");
			
			if(distance<0){
				holder.distance.setText("");
			}else if(distance<100){//小于100米，就显示成小于100米
				holder.distance.setText("<100m");
			}else if(100<=distance && distance<1000){//如果距离在100米到1000米之间，就显示成10的倍数，并且去掉小数点
				// Integer division already drops the last digit, e.g. 347 gives 34 and is shown as
				// "340m".
				int distanceShow=((int) Math.floor(distance/10))*10;
				holder.distance.setText(distanceShow+"m");
			}else{
				//否则就按1位小数显示km单位
				double distanceShow=distance/1000.0;
				// e.g. 1234 m gives 1.234, shown as "1.2km".
				holder.distance.setText(String.format("%.1f", distanceShow)+"km");
			}
			holder.address.setText(item.getAddress());
			// Only the first character of the rating text is passed, e.g. "4.5" gives '4'. An
			// empty rating is shown as '5'.
			if(!TextUtils.isEmpty(item.getRating())){
				holder.rating.setRating(item.getRating().charAt(0));
			}else{
				holder.rating.setRating('5');
			}
			
			// The thumbnail URL goes through AppUtils.dealImageURL with 160 and 120 before
			// loading. Without a thumbnail, the default icon is set as the background.
			if (!TextUtils.isEmpty(item.getThumbnail())) {
				String imageUrl = AppUtils.dealImageURL(item.getThumbnail(), 160, 120);
				ImageLoader.imageload(context, holder.image, imageUrl);
			} else {
				holder.image.setBackgroundResource(R.drawable.icon_defult);
			}
			
			// The group-buy label is shown only when hasAppProduct is exactly "1". Any other
			// value, including null or empty, hides it.
			if(!TextUtils.isEmpty(item.getHasAppProduct()) && item.getHasAppProduct().equals("1")){
				holder.group.setVisibility(View.VISIBLE);
			}else{
				holder.group.setVisibility(View.GONE);
			}
		}
		return contentView;
	}
}
