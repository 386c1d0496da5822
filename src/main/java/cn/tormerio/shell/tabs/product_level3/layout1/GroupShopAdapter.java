/*
 * Builds each row of a shop list: the branch name, a distance from the user's cached location, and
 * a nested list of that shop's products, each opening a detail screen when tapped. The constructor
 * reads the user's coordinates once from cached config. getView reuses row views through a holder
 * stored in the view tag, but rebuilds the product sub-views on every call. A tap on a product
 * goes to ShopItemClickListener, which looks up the product id in the same shop bean by index.
 */
package cn.tormerio.shell.tabs.product_level3.layout1;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.tormerio.base.AppsBaseAdapter;
import cn.tormerio.base.utilities.ConfigUtils;
import cn.tormerio.base.utilities.ImageLoader;
import cn.tormerio.base.vo.GroupShopBean;
import cn.tormerio.shell.ningxiameishibaoO2O.R;
import cn.tormerio.shell.tabs.lbs_coupon.layout1.DistanceUtils;

import java.util.List;

public final class GroupShopAdapter extends AppsBaseAdapter<GroupShopBean> {

	/**
	 * Read only in the constructor, so a location cached later is not seen by an existing adapter.
	 * An empty string means no location and suppresses the distance.
	 */
	private String userLatitude;
	private String userLongitude;

	public GroupShopAdapter(List<GroupShopBean> shops, Context context) {
		super(shops, context);
		userLatitude = (String) ConfigUtils.readConfig(this.context, "cache.data", "UserLocationLatitude", "", 5);
		userLongitude = (String) ConfigUtils.readConfig(this.context, "cache.data", "UserLocationLongitude", "", 5);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ShopViewHolder vHolder;
		LayoutInflater inflater = LayoutInflater.from(context);

		// A new row inflates the layout and caches its three views in a holder set as the tag. A
		// recycled row gets that holder back instead of calling findViewById again.
		if (null == convertView) {
			vHolder = new ShopViewHolder(this);
			convertView = inflater.inflate(
					R.layout.adapter_tabs_product_level3_layout1_list_view,
					null);
			vHolder.shopName = (TextView) convertView
					.findViewById(R.id.adapter_tv_shopname);
			vHolder.distance = (TextView) convertView
					.findViewById(R.id.adapter_tv_distance);
			vHolder.productContainer = (LinearLayout) convertView
					.findViewById(R.id.liner);

			convertView.setTag(vHolder);
		} else {
			vHolder = (ShopViewHolder) convertView.getTag();
		}

		GroupShopBean groupShopBean = items.get(position);

		vHolder.shopName
				.setText(groupShopBean
						.getBranchName());
		// count stays 0 for a null or empty product list, so the loop below adds nothing and never
		// touches the list.
		int count=0;
		if(groupShopBean.getProductVOList()!=null&&groupShopBean.getProductVOList().size()>0)
		{
			count=groupShopBean.getProductVOList().size();
		}
		
		// The distance is only set when all four coordinates are present. Otherwise it is cleared,
		// so a recycled row does not keep the previous shop's distance.
		if (!TextUtils.isEmpty(userLatitude)
				&& !TextUtils.isEmpty(userLongitude)
				&& !TextUtils.isEmpty(groupShopBean.getLatitude())
				&& !TextUtils.isEmpty(groupShopBean.getLongitude())) {
			// The cast drops the fraction, and the branches below treat the result as meters.
			int dis = (int) DistanceUtils.getDistance(
					Double.parseDouble(userLatitude),
					Double.parseDouble(userLongitude),
					Double.parseDouble(groupShopBean.getLatitude()),
					Double.parseDouble(groupShopBean.getLongitude()));

			// Examples: 1234 shows "1.2km" and 57 shows "<100m". 347 becomes 347 / 10 = 34 by
			// integer division, then times 10, shown as "340m".
			if (dis >= 1000) {
				double d = dis / 1000.0;
				vHolder.distance.setText(String.format("%.1f", d) + "km");
			} else if (dis < 100) {
				vHolder.distance.setText("<100m");
			} else {
				int m = (int) Math.floor(dis / 10) * 10;
				vHolder.distance.setText(m + "m");
			}
		} else {
			vHolder.distance.setText("");
		}
		// Product views are inflated fresh on each call, so the container is emptied first.
		// Without this, a recycled row would stack the previous shop's products under the new
		// ones.
		vHolder.productContainer.removeAllViews();
		for(int i =0;i<count;i++)
		{

			View shopView = null;
			shopView = inflater.inflate(
					R.layout.adapter_tabs_product_level3_layout1_list_item_view,
					null);
			ImageView imgIcon = (ImageView) shopView
					.findViewById(R.id.adapter_img_icon);
			TextView tvName= (TextView) shopView
					.findViewById(R.id.adapter_tv_group_name);
			TextView tvPrice= (TextView) shopView
					.findViewById(R.id.adapter_tv_price);
			TextView tvprePrice= (TextView) shopView
					.findViewById(R.id.adapter_tv_pre_price);
			TextView tvCount= (TextView) shopView
					.findViewById(R.id.adapter_tv_buy_count);
			tvprePrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);// 添加删除线
			// Null entries in the product list get no view, so the container can hold fewer
			// children than count.
			if(groupShopBean.getProductVOList().get(i)!=null)
			{
				// Only the first image of a product is shown. With no usable image, the loader is
				// called with a fixed URL string instead.
				if(groupShopBean.getProductVOList().get(i).getProductImageVOList()!=null&&groupShopBean.getProductVOList().get(i).getProductImageVOList().size()>0&&groupShopBean.getProductVOList().get(i).getProductImageVOList().get(0)!=null)
				{
					ImageLoader.imageload(context, imgIcon,groupShopBean.getProductVOList().get(i).getProductImageVOList().get(0).getImageURL());
				}
				else
				{
					ImageLoader.imageload(context, imgIcon,"http://haha.com");
				}
				tvName.setText(groupShopBean.getProductVOList().get(i).getProductName());
				// A price that parses as a number is shown with one decimal, e.g. "12" becomes
				// "￥12.0". Any other string is shown as received after the currency sign, and the
				// exception is printed.
				try {
					tvprePrice.setText("￥"+String.format("%.1f",Double.parseDouble(groupShopBean.getProductVOList().get(i).getOriginalPrice())));
				} catch (Exception e) {

					tvprePrice.setText("￥"+groupShopBean.getProductVOList().get(i).getOriginalPrice());
					e.printStackTrace();
				}
				try {
					tvPrice.setText("￥"+String.format("%.1f",Double.parseDouble(groupShopBean.getProductVOList().get(i).getPrice())));
				} catch (Exception e) {
					tvPrice.setText("￥"+groupShopBean.getProductVOList().get(i).getPrice());
					e.printStackTrace();
				}
				tvCount.setText("已售"+groupShopBean.getProductVOList().get(i).getCount());
				vHolder.productContainer.addView(shopView);
				// i is an index into this shop's product list, not the row position.
				shopView.setOnClickListener(new ShopItemClickListener(this, groupShopBean, i));
			}
		}
		


		
		return convertView;
	}

}
