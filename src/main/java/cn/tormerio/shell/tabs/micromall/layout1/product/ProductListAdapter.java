/*
 * Product list adapter that fills each row with the name, price, currency/unit text and first
 * image, reusing recycled rows.
 */
package cn.tormerio.shell.tabs.micromall.layout1.product;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.tormerio.base.AppsBaseAdapter;
import cn.tormerio.base.utilities.AppUtils;
import cn.tormerio.base.utilities.ResourceUtils;
import cn.tormerio.base.views.AppsImageView;
import cn.tormerio.base.vo.SpecialPhotoInfoTabVO.SpecialPageInfo;
import cn.tormerio.shell.ningxiameishibaoO2O.R;

import java.util.List;

/**
 * 商品列表：图片、名称、价格和单位
 */
public final class ProductListAdapter extends AppsBaseAdapter<SpecialPageInfo> {

	public ProductListAdapter(List<SpecialPageInfo> items, Context context) {
		super(items, context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View cell = convertView != null ? convertView
				: LayoutInflater.from(context).inflate(R.layout.adapter_tabs_micromall_layout1_product_cell_view, parent, false);
		SpecialPageInfo item = items.get(position);
		((TextView) cell.findViewById(R.id.product_name)).setText(item.getProductName());
		((TextView) cell.findViewById(R.id.price)).setText(context.getString(R.string.micro_price, item.getPrice()));
		((TextView) cell.findViewById(R.id.product_unit)).setText(AppUtils.filterCurrency(item.getCurrency(), context)
				+ "/" + ResourceUtils.filterUnit(item.getUnit(), item.getUnit_Text()));
		AppsImageView image = (AppsImageView) cell.findViewById(R.id.product_image);
		// Clearing the drawable keeps a recycled row from showing the previous product's image,
		// and a product with no images stays blank.
		image.setImageDrawable(null);
		// getImageArrList must be non-null here; only its first image is loaded.
		if (item.getImageArrList().size() > 0) {
			image.startLoadImage(item.getImageArrList().get(0));
		}
		return cell;
	}
}
