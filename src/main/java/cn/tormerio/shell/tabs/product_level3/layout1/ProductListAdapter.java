/*
 * Binds group-buy product beans to list rows. Each row shows the first product image, the name,
 * the current price, the struck-through original price and the sold count. Clicking a row opens
 * that product's detail through ProductClickListener. Row views are reused through a ViewHolder
 * stored as the view's tag, so child lookups happen once per inflated row.
 */
package cn.tormerio.shell.tabs.product_level3.layout1;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.tormerio.base.AppsBaseAdapter;
import cn.tormerio.base.utilities.ImageLoader;
import cn.tormerio.base.vo.GroupShopListBean;
import cn.tormerio.shell.ningxiameishibaoO2O.R;

import java.util.List;

/***
 * 商品列表Adapter
 *
 */
public final class ProductListAdapter extends AppsBaseAdapter<GroupShopListBean> {

	public ProductListAdapter(List<GroupShopListBean> items,Context context) {
		super(items, context);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		LayoutInflater inflater = LayoutInflater.from(context);
		// A null convertView means no recycled row is available: the layout is inflated and its
		// children looked up once. Otherwise the holder is read back from the tag set below.
		if (convertView == null) {
			holder = new ViewHolder(this);
			// ImageView adapter_img_icon
			convertView = inflater.inflate(R.layout.adapter_tabs_product_level3_layout1_list_item_view, null);
			holder.imageView = (ImageView) convertView.findViewById(R.id.adapter_img_icon);
			// TextView adapter_tv_group_name
			holder.nameView = (TextView) convertView.findViewById(R.id.adapter_tv_group_name);
			// TextView adapter_tv_price
			holder.priceView = (TextView) convertView.findViewById(R.id.adapter_tv_price);
			// TextView adapter_tv_pre_price
			holder.originalPriceView = (TextView) convertView.findViewById(R.id.adapter_tv_pre_price);
			// TextView adapter_tv_buy_count
			holder.buyCountView = (TextView) convertView.findViewById(R.id.adapter_tv_buy_count);

			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		GroupShopListBean bean = items.get(position);
		
		// 加载团购图片
		if(bean.getProductImageList()!=null && bean.getProductImageList().size() > 0){
			// Only the first entry of the image list is shown; a null or empty list takes the
			// other branch with a fixed address.
			ImageLoader.imageload(context, holder.imageView, bean.getProductImageList().get(0).getImageURL());
		}else{
			ImageLoader.imageload(context, holder.imageView, "http://haha.com");
		}
		// 原价显示中划线
		holder.originalPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
		// 显示团购标题
		holder.nameView.setText(bean.getProductName());
		// 显示团购现价
		try {
			// The price is parsed as a double and formatted with one decimal in the default
			// locale, so "25" shows as ￥25.0. Any exception, such as non-numeric text or null,
			// falls back to the raw value after the ￥ sign.
			holder.priceView.setText("￥"+String.format("%.1f", Double.parseDouble(bean.getPrice())));
		} catch (Exception e) {
			holder.priceView.setText("￥"+bean.getPrice());
			e.printStackTrace();
		}
		// 显示团购原价
		try {
			holder.originalPriceView.setText("￥"+String.format("%.1f", Double.parseDouble(bean.getOriginalPrice())));
		} catch (Exception e) {
			holder.originalPriceView.setText("￥"+bean.getOriginalPrice());
			e.printStackTrace();
		}
		holder.buyCountView.setText("已售"+bean.getCount());
		
		// A new listener is attached on every bind, so a recycled row always opens the bean it
		// currently shows rather than the one it was inflated for.
		convertView.setOnClickListener(new ProductClickListener(this, bean));
		return convertView;
	}
}
