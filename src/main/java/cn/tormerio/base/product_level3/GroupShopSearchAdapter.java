/*
 * Binds GroupShopBean items to recycled rows of the shop search results. It follows the same flow
 * as the shop list adapter, but uses its own layout and GroupShopSearchViewHolder. The constructor
 * caches the user's location from "cache.data". getView fills each row's group tag, name,
 * distance, rating, discount, view count and thumbnail, resetting the distance and discount text
 * first because rows are reused.
 */
package cn.tormerio.base.product_level3;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.tormerio.base.AppsBaseAdapter;
import cn.tormerio.base.utilities.ConfigUtils;
import cn.tormerio.base.utilities.DisplayUtils;
import cn.tormerio.base.utilities.ImageLoader;
import cn.tormerio.base.views.AppsRatingView;
import cn.tormerio.base.vo.GroupShopBean;
import cn.tormerio.shell.ningxiameishibaoO2O.AppsSplashActivity;
import cn.tormerio.shell.ningxiameishibaoO2O.R;
import cn.tormerio.shell.tabs.lbs_coupon.layout1.DistanceUtils;

import java.util.List;

/**
 * 商家搜索显示Adapter
 */
public final class GroupShopSearchAdapter extends AppsBaseAdapter<GroupShopBean> {
	// 定位的纬度
	private String userLatitude;
	// 定位的经度
	private String userLongitude;

	/**
	 * The location is read only once here, so later location updates are not reflected until a new
	 * adapter is created.
	 */
	public GroupShopSearchAdapter(List<GroupShopBean> list, Context context) {
		super(list, context);

		// 获取定位的经纬度
		userLatitude = (String) ConfigUtils.readConfig(this.context, "cache.data",
				"UserLocationLatitude", "", 5);
		userLongitude = (String) ConfigUtils.readConfig(this.context, "cache.data",
				"UserLocationLongitude", "", 5);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int newDistance;
		GroupShopSearchViewHolder holder;

		// Only a brand-new row is inflated and has its children found; recycled rows reuse the
		// holder from the view's tag.
		if (convertView == null) {
			holder = new GroupShopSearchViewHolder(this);
			convertView = LayoutInflater.from(context).inflate(
					R.layout.adapter_base_product_level3_layout1_group_shop_search_view, null);

			holder.shopName = ((TextView) convertView
					.findViewById(R.id.adapter_tv_shopname));
			holder.groupTag = ((TextView) convertView
					.findViewById(R.id.adapter_tv_shop_group));
			holder.cardTag = ((TextView) convertView
					.findViewById(R.id.adapter_tv_shop_card));
			holder.discount = ((TextView) convertView
					.findViewById(R.id.adapter_tv_discount));
			holder.buyCount = ((TextView) convertView
					.findViewById(R.id.adapter_tv_buy_count));
			holder.distance = ((TextView) convertView
					.findViewById(R.id.adapter_tv_buy_distance));
			holder.address = ((TextView) convertView
					.findViewById(R.id.adapter_tv_address));
			holder.rating = ((AppsRatingView) convertView
					.findViewById(R.id.adapter_linear_group_star));
			holder.icon = ((ImageView) convertView
					.findViewById(R.id.adapter_img_icon));

			convertView.setTag(holder);
		} else {
			holder = (GroupShopSearchViewHolder) convertView.getTag();
		}

		GroupShopBean bean = items
				.get(position);

		// The group tag is visible only when hasAppProduct trims to "1"; INVISIBLE keeps its
		// layout space.
		if (TextUtils.isEmpty(bean.getHasAppProduct())
				|| !bean.getHasAppProduct().trim().equalsIgnoreCase("1")) {
			holder.groupTag.setVisibility(View.INVISIBLE);
		} else {
			holder.groupTag.setVisibility(View.VISIBLE);
		}
		holder.shopName.setText(bean
				.getBranchName());
		holder.shopName
				.setMaxWidth(AppsSplashActivity.screenWidth
						- DisplayUtils.dip2px(context, 38));
		// Cleared first so a recycled row does not show a stale distance; it stays blank when
		// either location is missing.
		holder.distance.setText("");
		// 判断定位的经纬度是否为空
		if (!TextUtils.isEmpty(userLatitude)
				&& !TextUtils.isEmpty(userLongitude)) {
			// 判断获取商家地址的经纬度是否为空
			if (!TextUtils.isEmpty(bean.getLatitude())
					&& !TextUtils.isEmpty(bean.getLongitude())) {
				double userlat = Double.parseDouble(userLatitude);
				double userlon = Double.parseDouble(userLongitude);
				double atlat = Double.parseDouble(bean.getLatitude());
				double atlon = Double.parseDouble(bean.getLongitude());
				// The distance is truncated to an int; the labels below treat it as metres.
				int distances = (int) DistanceUtils.getDistance(userlat, userlon,
						atlat, atlon);
				// Two decimals here, e.g. 2346 -> 2.346 -> "2.35km".
				if (distances >= 1000) {
					double distance = (double) distances / 1000;
					holder.distance
							.setText(new StringBuilder(String.valueOf(String
									.format("%.2f", distance)))
									.append("km").toString());
				} else {
					// Under 100 shows "<100m"; otherwise the value is cut to a multiple of ten,
					// e.g. 783 -> 78 -> 780 -> "780m".
					if (distances < 100) {
						holder.distance.setText("<100m");
					} else {
						int v = distances / 10;
						double floor = Math.floor(v);
						newDistance = (int) (floor * 10);
						holder.distance.setText(new StringBuilder(
								String.valueOf(newDistance)).append("m").toString());
					}
				}
			}
		}
		
		// 评价星级
		if (!TextUtils.isEmpty(bean.getRating())) {
			// Only the first character of the trimmed rating is used, e.g. "3" gives '3'; an empty
			// rating defaults to '5'.
			char rates = bean.getRating().trim().charAt(0);
			holder.rating.setRating(rates);
		} else {
			holder.rating.setRating('5');
		}

		// 判断优惠是折扣还是人均
		// 折扣
		holder.discount.setText("");
		// Type "1" formats a per-person price to one decimal, e.g. "25" -> "￥25.0/人", and shows
		// the raw text if parsing throws NumberFormatException; other types append 折 to the raw
		// value.
		if (!TextUtils.isEmpty(bean.getDiscountType())) {
			if (bean.getDiscountType().trim().equalsIgnoreCase("1")) {
				try {
					holder.discount.setText("￥"
							+ String.format(
									"%.1f",
									Double.parseDouble(bean
											.getDiscount()))
							+ "/人");
				} catch (NumberFormatException e) {
					holder.discount.setText("￥"
							+ bean.getDiscount() + "/人");
					e.printStackTrace();
				}
			} else {
				holder.discount.setText(bean.getDiscount() + "折");
			}
		}
		holder.address.setText(bean.getAddress());
		try {
			// Displays the read count plus 500, e.g. "40" -> "540"; a non-integer value is shown
			// as it is.
			holder.buyCount.setText(String.valueOf(Integer
					.parseInt(bean.getReadTimes()) + 500));
		} catch (NumberFormatException e) {
			holder.buyCount.setText(bean.getReadTimes());
			e.printStackTrace();
		}

		// An empty thumbnail still calls ImageLoader, passing a fixed address string instead of
		// clearing the view.
		if (TextUtils.isEmpty(bean.getThumbnail())) {
			ImageLoader.imageload(context,
					holder.icon, "www.wuhan.com");
		} else {
			ImageLoader.imageload(context,
					holder.icon, bean.getThumbnail());
		}
		return convertView;
	}
}
