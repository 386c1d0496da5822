// Stands in for the pay gateway (the project's payment server, pay-gw.example:8081 in the code, reached here through
// the project config's "payGateway"), which cannot be had: its WeChat prepay service, which would place the order
// with WeChat Pay and hand the app the parameters the WeChat SDK takes. It answers them for an order the member
// placed, from the project's WeChat merchant record; whether the order is then paid is the WeChat stand-in's answer.
package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

final class PayGatewayActions {

    private final Data data;

    PayGatewayActions(Data data) {
        this.data = data;
    }

    /** WechatAlipay/SpService {projectId, out_trade_no, total_fee, nonce_str}: appid, partnerid, prepayid, ... sign. */
    JSONObject wechatPrepay(Map<String, String> p) {
        JSONObject merchant = data.find("wechatBusinesses", "projectId", p.get("projectId"));
        JSONObject order = data.find("orders", "orderNO", p.get("out_trade_no"));
        if (merchant == null || order == null || !"0".equals(order.getString("payStatus"))) {
            return BackendServer.status(0, "no unpaid order " + p.get("out_trade_no") + " for a WeChat merchant");
        }
        Map<String, String> req = new TreeMap<>();
        req.put("appid", merchant.getString("appid"));
        req.put("partnerid", merchant.getString("partnerid"));
        req.put("prepayid", "wx" + Long.toHexString(System.currentTimeMillis()) + order.getString("orderNO"));
        req.put("package", "Sign=WXPay");
        req.put("noncestr", p.getOrDefault("nonce_str", ""));
        req.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        StringBuilder signed = new StringBuilder();
        req.forEach((k, v) -> signed.append(k).append('=').append(v).append('&'));
        signed.append("key=").append(merchant.getString("key"));
        JSONObject answer = BackendServer.status(1, "");
        answer.putAll(req);
        answer.put("sign", md5(signed.toString()));
        return answer;
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032X", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
