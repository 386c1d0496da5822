/*
 * Adapter for paid orders that reuses the unpaid-order row layout. When a row is inflated, its pay
 * button is hidden and the paid status is shown. Each row is then filled with the image, name,
 * amount and price of the order's first product.
 */
package cn.tormerio.shell.tabs.member.layout1.order;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.tormerio.base.AppsBaseAdapter;
import cn.tormerio.base.utilities.ImageLoader;
import cn.tormerio.base.vo.OrderListBean;
import cn.tormerio.shell.ningxiameishibaoO2O.R;

import java.util.List;

/**
 * Paid-order list: the rows of OrderAdapter with the status 已付款 in place of the pay button.
 */
public final class BeanPayAdapter extends AppsBaseAdapter<OrderListBean> {

    public BeanPayAdapter(List<OrderListBean> items, Context context) {
        super(items, context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_tabs_member_layout1_nopay_myorder_adapter, null);
            // These changes are made only when a row is inflated. Recycled rows come from this
            // same adapter, so they already carry them.
            convertView.findViewById(R.id.pay).setVisibility(View.GONE);
            convertView.findViewById(R.id.pay_order).setVisibility(View.VISIBLE);
            ((TextView) convertView.findViewById(R.id.pay_order)).setText(R.string.order_paid);
        }
        OrderListBean bean = items.get(position);
        // An order with no products keeps whatever the recycled row last showed; otherwise only
        // the first product of the list is shown.
        if (bean.getProductOrderVOList() != null && bean.getProductOrderVOList().size() > 0) {
            OrderListBean.ProductOrderVO product = bean.getProductOrderVOList().get(0);
            ImageView image = (ImageView) convertView.findViewById(R.id.imageview);
            // When there is no image URL, the image view is left untouched.
            if (product.getProductImageVOList() != null && product.getProductImageVOList().size() > 0) {
                ImageLoader.imageload(context, image, product.getProductImageVOList().get(0).getImageURL());
            }
            ((TextView) convertView.findViewById(R.id.title)).setText(product.getProductName());
            ((TextView) convertView.findViewById(R.id.num)).setText(product.getAmount());
            ((TextView) convertView.findViewById(R.id.price)).setText("￥" + product.getPrice());
        }
        return convertView;
    }
}
