// Stands in for the WeChat SDK (WXAPIFactory, IWXAPI, PayReq, BaseResp): WeChat's app and pay service, a billing
// service that cannot be had. A pay request with a prepay id goes, as WeChat does, to the app's
// <package>.wxapi.WXPayEntryActivity with its result: unpaid (-2, the user left WeChat) unless a test's own call
// set paid (0). A request without a registered app id or a prepay id is not sent (false).
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;

public final class WXAPIFactory {
    private static final String ERR_CODE = "_wxapi_baseresp_errcode";
    private static volatile boolean paid;

    private WXAPIFactory() {
    }

    /** For a test only: whether WeChat answers paid from now on. */
    public static void setPaid(boolean answerPaid) {
        paid = answerPaid;
    }

    public static IWXAPI createWXAPI(final Context context, final String appId) {
        return new IWXAPI() {
            private String registered = appId;

            @Override
            public boolean registerApp(String id) {
                registered = id;
                return !TextUtils.isEmpty(id);
            }

            @Override
            public boolean sendReq(BaseReq req) {
                if (TextUtils.isEmpty(registered) || !(req instanceof PayReq) || TextUtils.isEmpty(((PayReq) req).prepayId)) {
                    return false;
                }
                Intent intent = new Intent();
                intent.setClassName(context.getPackageName(), context.getPackageName() + ".wxapi.WXPayEntryActivity");
                intent.putExtra(ERR_CODE, paid ? 0 : -2);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (intent == null || !intent.hasExtra(ERR_CODE)) {
                    return false;
                }
                BaseResp resp = new BaseResp();
                resp.errCode = intent.getIntExtra(ERR_CODE, -1);
                handler.onResp(resp);
                return true;
            }
        };
    }
}
