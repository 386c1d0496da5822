// Stands in for the Alipay SDK's PayTask (the Alipay app or cashier that takes the signed order and the user's
// payment), a billing service that cannot be had. It answers unpaid (6001, the user left the cashier) unless a
// test's own call set paid; an order string without a signature is refused (4000) as the SDK does.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    private static volatile boolean paid;

    public PayTask(Activity activity) {
    }

    /** For a test only: whether the cashier answers paid from now on. */
    public static void setPaid(boolean answerPaid) {
        paid = answerPaid;
    }

    /** Pays the signed order string; answers resultStatus={..};memo={..};result={..}. */
    public String pay(String orderInfo) {
        if (orderInfo == null || !orderInfo.contains("&sign=\"")) {
            return "resultStatus={4000};memo={订单参数错误};result={}";
        }
        if (!paid) {
            return "resultStatus={6001};memo={用户中途取消};result={}";
        }
        return "resultStatus={9000};memo={};result={" + orderInfo + "&success=\"true\"}";
    }
}
