// Stands in for the WeChat SDK's answer (see WXAPIFactory): errCode 0 paid, -2 the user left.
package com.tencent.mm.sdk.modelbase;

public class BaseResp {
    public int errCode;
}
