/*
 * Binds each shop to a row showing its name, a group label, a price or discount, its distance from
 * the user, a rating, the address, a count and a thumbnail. The user's latitude and longitude are
 * read from the cached config once, in the constructor, so a location saved afterwards appears
 * only in a new adapter. Rows are recycled through a ShopViewHolder kept in the view's tag.
 */
package cn.tormerio.shell.home_page.layout14;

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
import cn.tormerio.base.utilities.DisplayUtils;
import cn.tormerio.base.utilities.ImageLoader;
import cn.tormerio.base.views.AppsRatingView;
import cn.tormerio.base.vo.GroupShopBean;
import cn.tormerio.shell.ningxiameishibaoO2O.AppsSplashActivity;
import cn.tormerio.shell.ningxiameishibaoO2O.R;
import cn.tormerio.shell.tabs.lbs_coupon.layout1.DistanceUtils;

import java.util.List;

public final class ShopAdapter extends AppsBaseAdapter<GroupShopBean> {
	private String latitude;
	private String longitude;

	public ShopAdapter(List<GroupShopBean> list, Context context) {
		super(list, context);
		latitude = ((String) ConfigUtils.readConfig(context,
				"cache.data",
				"UserLocationLatitude",
				"", 5));
		longitude = ((String) ConfigUtils.readConfig(context,
				"cache.data",
				"UserLocationLongitude",
				"", 5));
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		ShopViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ShopViewHolder(this);
			convertView = LayoutInflater.from(context).inflate(
					R.layout.adapter_home_page_layout14_search, null);
			viewHolder.nameView = ((TextView) convertView
					.findViewById(R.id.adapter_tv_shopname));
			viewHolder.groupView = ((TextView) convertView
					.findViewById(R.id.adapter_tv_shop_group));
			viewHolder.cardView = ((TextView) convertView
					.findViewById(R.id.adapter_tv_shop_card));
			viewHolder.discountView = ((TextView) convertView
					.findViewById(R.id.adapter_tv_discount));
			viewHolder.buyCountView = ((TextView) convertView
					.findViewById(R.id.adapter_tv_buy_count));
			viewHolder.distanceView = ((TextView) convertView
					.findViewById(R.id.adapter_tv_buy_distance));
			viewHolder.addressView = ((TextView) convertView
					.findViewById(R.id.adapter_tv_address));
			viewHolder.ratingView = ((AppsRatingView) convertView
					.findViewById(R.id.adapter_linear_group_star));

			viewHolder.iconView = ((ImageView) convertView
					.findViewById(R.id.adapter_img_icon));
			viewHolder.linearLayout = (LinearLayout) convertView
					.findViewById(R.id.oto_homepage_search_lin);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ShopViewHolder) convertView.getTag();
		}
		GroupShopBean groupShopBean = items.get(position);
		if (groupShopBean != null) {
			// The group label shows only when hasAppProduct is exactly "1".
			if (!TextUtils.isEmpty(groupShopBean.getHasAppProduct())
					&& groupShopBean.getHasAppProduct().equals("1")) {
				viewHolder.groupView.setVisibility(View.VISIBLE);
			} else {
				viewHolder.groupView.setVisibility(View.GONE);
			}
			// Without a stored user location the distance is -1 and shows empty.
			double distanceFlot = -1;
			// Both stored coordinates must be non-empty; the shop's own coordinates are then
			// parsed as well.
			if (!TextUtils.isEmpty(latitude) && !TextUtils.isEmpty(longitude))
				distanceFlot = DistanceUtils.getDistance(
					Double.parseDouble(latitude),
					Double.parseDouble(longitude),
					Double.parseDouble(groupShopBean.getLatitude()),
					Double.parseDouble(groupShopBean.getLongitude()));
			// Truncated before bucketing, so 99.9 becomes 99.
			int distance = (int) distanceFlot;
			viewHolder.nameView.setText(groupShopBean.getBranchName());
			// The name is capped at the screen width less 38 dp converted to pixels.
			viewHolder.nameView
					.setMaxWidth(AppsSplashActivity.screenWidth
							- DisplayUtils.dip2px(context, 38.0F));
			// 判断这个商家是否有折扣
			if (!TextUtils.isEmpty(groupShopBean.getDiscountType())) {
				// Type "1" formats the discount as an amount per person with one decimal, so "12"
				// shows ￥12.0/人; any other type shows the raw value followed by 折.
				if (groupShopBean.getDiscountType().equals("1")) {
					double discount1 = Double.parseDouble(groupShopBean
							.getDiscount());
					viewHolder.discountView.setText("￥"
							+ String.format("%.1f", discount1) + "/人");
				} else {
					viewHolder.discountView
							.setText(groupShopBean.getDiscount() + "折");
				}
			} else {
				viewHolder.discountView.setText("");
			}
			// Distance buckets: a negative value shows nothing and anything under 100 shows <100m.
			// From 100 to 999 the value rounds down to tens (347 becomes 340m), and 1000 or more
			// shows kilometres with one decimal (1530 becomes 1.5km).
			if (distance < 0) {
				viewHolder.distanceView.setText("");
			} else if (distance < 100) {
				viewHolder.distanceView.setText("<100m");
			} else if ((distance >= 100) && (distance < 1000)) {
				int tens = (int) (Math.floor(distance / 10));
				viewHolder.distanceView.setText(tens * 10 + "m");
			} else {
				double distanceKm = (distance / 1000.0);
				viewHolder.distanceView.setText(String
						.format("%.1f", distanceKm) + "km");
			}
			// Only the first character of the rating string is passed on; an empty rating shows as
			// '5'.
			if (!TextUtils.isEmpty(groupShopBean.getRating())) {
				viewHolder.ratingView.setRating(groupShopBean.getRating()
						.charAt(0));
			} else {
				viewHolder.ratingView.setRating('5');
			}
			viewHolder.addressView.setText(groupShopBean.getAddress());
			// The shown count is readTimes plus 500, so 12 shows 512; readTimes must parse as an
			// int.
			int buyCount = Integer.parseInt(groupShopBean.getReadTimes());
			viewHolder.buyCountView.setText(buyCount + 500 + "");
			// An empty thumbnail still goes through ImageLoader with a fixed address; otherwise
			// the thumbnail passes through AppUtils.dealImageURL with 160 and 120.
			if (TextUtils.isEmpty(groupShopBean.getThumbnail())) {
				ImageLoader.imageload(context, viewHolder.iconView,
						"www.baidu.cn");
			} else {
				String url = AppUtils.dealImageURL(
						groupShopBean.getThumbnail(), 160, 120);
				ImageLoader.imageload(context, viewHolder.iconView, url);
			}
		}
		return convertView;
	}
}
