/*
 * Fills each order row from the first product of an OrderListBean: image, name, amount, price, and
 * either a pay button or a status label depending on the order's timeOver and payType fields. Rows
 * are cached per position with an OrderViewHolder as the tag. The pay button gets an
 * OrderPayClickListener bound to the row's bean.
 */
package cn.tormerio.shell.tabs.member.layout1.order;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.tormerio.base.AppsBaseAdapter;
import cn.tormerio.base.utilities.ImageLoader;
import cn.tormerio.base.vo.OrderListBean;
import cn.tormerio.shell.ningxiameishibaoO2O.R;

import java.util.HashMap;
import java.util.List;

public final class OrderAdapter extends AppsBaseAdapter<OrderListBean> {
    /**
     * One inflated row per position, kept and reused on later calls. convertView is not used.
     */
    HashMap<Integer, View> viewCache = new HashMap<Integer, View>();

    public OrderAdapter(List<OrderListBean> item, Context context) {
        super(item, context);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        /** 未付款item的view */
        View orderView;
        /** 未付款item的holder */
        OrderViewHolder orderViewHolder;
        // 初始化布局页面
        if (null == viewCache.get(position)) {
            orderViewHolder = new OrderViewHolder(this);
            orderView = LayoutInflater.from(context).inflate(
                    R.layout.adapter_tabs_member_layout1_nopay_myorder_adapter, null);
            orderViewHolder.image = (ImageView) orderView.findViewById(R.id.imageview);
            orderViewHolder.title = (TextView) orderView.findViewById(R.id.title);
            orderViewHolder.num = (TextView) orderView.findViewById(R.id.num);
            orderViewHolder.price = (TextView) orderView.findViewById(R.id.price);
            orderViewHolder.payOrder = (TextView) orderView.findViewById(R.id.pay_order);
            orderViewHolder.pay = (TextView) orderView.findViewById(R.id.pay);
            viewCache.put(position, orderView);
            orderView.setTag(orderViewHolder);
        } else {
            orderView = viewCache.get(position);
            orderViewHolder = (OrderViewHolder) orderView.getTag();
        }
        /** 主要用来存储页面数据的 orderBean */
        OrderListBean bean;
        bean = items.get(position);

        /** 对界面进行相应数据填充 */
        if (bean.getProductOrderVOList() != null && bean.getProductOrderVOList().size() > 0) {
            // The image is the first image of the first product. If either is missing, a fixed
            // literal string is passed to ImageLoader instead.
            if (bean.getProductOrderVOList().get(0) != null
                    && bean.getProductOrderVOList().get(0).getProductImageVOList() != null
                    && bean.getProductOrderVOList().get(0).getProductImageVOList().size() > 0) {
                ImageLoader.imageload(context, orderViewHolder.image, bean.getProductOrderVOList().get(0)
                        .getProductImageVOList().get(0).getImageURL());
            } else {
                ImageLoader.imageload(context, orderViewHolder.image, "www.baidu.com");
            }
            // 控制订单标题显示
            orderViewHolder.title.setText(bean.getProductOrderVOList().get(0).getProductName());
            // 控制订单购买个数
            orderViewHolder.num.setText(bean.getProductOrderVOList().get(0).getAmount());
            // 控制订单金额
            try {
                // The price string is parsed and shown with one decimal place, so "8" becomes
                // "￥8.0". Text that does not parse as a number throws, and the catch shows it
                // unformatted, so "abc" gives "￥abc".
                orderViewHolder.price.setText("￥" + String.format("%.1f", Double.parseDouble(bean.getProductOrderVOList().get(0).getPrice())));
            } catch (Exception e) {
                orderViewHolder.price.setText("￥" + bean.getProductOrderVOList().get(0).getPrice());
                e.printStackTrace();
            }
            // 预定状态/过期状态显示
            if (bean.getTimeOver().equals("1")) {
                orderViewHolder.payOrder.setText("已过期");
                orderViewHolder.pay.setEnabled(false);
                orderViewHolder.pay.setClickable(false);
                orderViewHolder.pay.setVisibility(View.GONE);
                orderViewHolder.payOrder.setVisibility(View.VISIBLE);
                orderViewHolder.pay.setEnabled(false);
                if (bean.getPayType().trim().equalsIgnoreCase("3")) {
                    orderViewHolder.payOrder.setText("已预定");
                } else {
                    orderViewHolder.payOrder.setText("已过期");
                }
            } else {
                orderViewHolder.pay.setClickable(true);
                orderViewHolder.pay.setText("付款");
                // With an empty payType, the visibility of the button and the label is left as it
                // was on this row.
                if (!TextUtils.isEmpty(bean.getPayType())) {
                    // Pay type 3 hides the pay button and shows the status label with whatever
                    // text it already holds. Any other type shows the button labelled for online
                    // payment.
                    if (bean.getPayType().trim().equalsIgnoreCase("3")) {
                        orderViewHolder.pay.setVisibility(View.GONE);
                        orderViewHolder.payOrder.setVisibility(View.VISIBLE);
                        orderViewHolder.pay.setEnabled(false);
                    } else {
                        orderViewHolder.pay.setVisibility(View.VISIBLE);
                        orderViewHolder.pay.setText(context.getResources().getString(R.string.order_detail_online_pay));
                        orderViewHolder.pay.setEnabled(true);
                        orderViewHolder.payOrder.setVisibility(View.GONE);
                    }
                }
                // 付款跳转
                orderViewHolder.pay.setOnClickListener(new OrderPayClickListener(this, bean));
            }
        }
        return orderView;
    }

}
