/*
 * Opens the payment screen for an order row, or only shows a toast when the order's timeOut is
 * "1". Otherwise an OrderPayFragment receives the first product's amount, id, name and price plus
 * the order's total, member id, id and number. It is then pushed onto the hosting activity's root
 * fragment.
 */
package cn.tormerio.shell.tabs.member.layout1.order;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import cn.tormerio.base.AppsFragmentActivity;
import cn.tormerio.base.orderpay.OrderPayFragment;
import cn.tormerio.base.vo.OrderListBean;

final class OrderPayClickListener implements View.OnClickListener {
    final OrderAdapter adapter;
    private final OrderListBean bean;

    OrderPayClickListener(OrderAdapter adapter, OrderListBean bean) {
        this.adapter = adapter;
        this.bean = bean;
    }

    @Override
    public final void onClick(View view) {
        if (!TextUtils.isEmpty(bean.getTimeOut()) && bean.getTimeOut().trim().equalsIgnoreCase("1")) {
            Toast.makeText(this.adapter.context, "该团购订单已过期！", Toast.LENGTH_SHORT).show();
        } else {
            // 创建具体付款界面
            OrderPayFragment orderPayFragment = new OrderPayFragment();
            // The order must have at least one product, and its amount must be an integer string.
            // Otherwise get(0) or parseInt throws, and nothing in onClick catches it.
            Bundle bundle = new Bundle();
            // 记录数据，向付款界面传递
            // from标志
            bundle.putString("from", "member");
            // 订单数量信息
            bundle.putInt("num", Integer.parseInt(bean.getProductOrderVOList().get(0).getAmount()));
            // 商品id
            bundle.putString("id", bean.getProductOrderVOList().get(0).getProductId());
            // 商品名字
            bundle.putString("name", bean.getProductOrderVOList().get(0).getProductName());
            // 商品价格
            bundle.putString("price", bean.getProductOrderVOList().get(0).getPrice());
            // 商品总金额
            bundle.putString("allMoney", bean.getTotalMoney());
            // memberId
            bundle.putString("businessId", bean.getMemberId());
            // ORDER 订单id
            bundle.putString("orderId", bean.getId());
            // 订单号
            bundle.putString("orderNo", bean.getOrderNO());
            // The adapter's context is cast to AppsFragmentActivity, so it must be one for the
            // push to work.
            orderPayFragment.setArguments(bundle);
            ((AppsFragmentActivity) this.adapter.context).rootFragment.pushNext(orderPayFragment, true);
        }
    }
}
