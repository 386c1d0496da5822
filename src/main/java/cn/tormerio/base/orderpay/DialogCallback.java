/*
 * Handles the buttons of the dialog that pay() shows after an order is saved. The left button
 * starts payment for the chosen payType: "0" goes to the fragment's payNow, and "1" posts a WeChat
 * prepay request to the pay gateway, whose reply goes to WxPayResultListener. The right button
 * broadcasts the order-pay action and leaves the screen.
 */
package cn.tormerio.base.orderpay;

import android.content.Intent;

import cn.tormerio.base.utilities.AppUtils;
import cn.tormerio.base.utilities.HttpRequest;
import cn.tormerio.base.views.AppsDialogView;
import cn.tormerio.base.views.ConfirmDialogListener;
import cn.tormerio.base.vo.AppsDataInfo;
import cn.tormerio.base.vo.AppsProjectInfo;

import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

final class DialogCallback implements ConfirmDialogListener {
    private final AppsDialogView dialog;
    final OrderPayFragment orderPayFragment;

    DialogCallback(OrderPayFragment orderPayFragment, AppsDialogView dialog) {
        this.orderPayFragment = orderPayFragment;
        this.dialog = dialog;
    }

    @Override
    public void callBack() {
    }

    @Override
    public void DialogLeftBTOnClick() {
        dialog.cancel();
        // Only pay types "0" and "1" are handled here; any other payType just closes the dialog.
        if(orderPayFragment.payType.trim().equalsIgnoreCase("0")){
            orderPayFragment.payNow();
        }else if(orderPayFragment.payType.trim().equalsIgnoreCase("1")){
            // 微信支付：向支付网关请求预支付订单
            if (orderPayFragment.requester == null) {
                // The fragment's shared requester is created lazily, so this request may be the
                // first to need it.
                orderPayFragment.requester = new HttpRequest(orderPayFragment.activity);
            }
            Map<String, String> params = new HashMap<String, String>();
            params.put("jsoncallback", "apps123callback");
            params.put("projectId", AppsProjectInfo.getInstance(orderPayFragment.getActivity()).appID);
            params.put("code", AppUtils.getRandomNumString(10));
            params.put("trade_type", "APP");
            DecimalFormat df = new DecimalFormat("0");
            // The fee is sent in hundredths of the unit with no decimals, e.g. totalMoney 12.5
            // gives "1250".
            params.put("total_fee", String.valueOf(df.format(orderPayFragment.totalMoney*100)));
            params.put("out_trade_no", orderPayFragment.orderNo);
            // attach joins the order number and the app id with an underscore, e.g. order "A1" and
            // app "p9" give "A1_p9".
            params.put("attach", new StringBuffer().append(orderPayFragment.orderNo).append("_").append(AppsProjectInfo.getInstance(orderPayFragment.getActivity()).appID).toString());
            try {
                String productDesc = new String(orderPayFragment.productName.getBytes(), "UTF-8");
                params.put("body", productDesc);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            params.put("nonce_str",AppUtils.genNonceStr());
            orderPayFragment.requester.post(new WxPayRequestListener(orderPayFragment),
                    AppsDataInfo.getInstance(orderPayFragment.activity).getPayGateway() + "/WechatAlipay/SpService", params);
        }
    }

    @Override
    public void DialogOneButton() {
        dialog.cancel();
    }

    @Override
    public void DialogRigtBTOnClick() {
        dialog.cancel();
        Intent intent = new Intent();
        intent.setAction("Product_OrderPayFragment");
        orderPayFragment.activity.sendBroadcast(intent);
        // Orders reached from the member flow sit one screen deep, so only one fragment is popped
        // there and two otherwise.
        if(orderPayFragment.from.equalsIgnoreCase("member")){
            orderPayFragment.navigationFragment.pop(1);
        }else{
            orderPayFragment.navigationFragment.pop(2);
        }
    }

}
