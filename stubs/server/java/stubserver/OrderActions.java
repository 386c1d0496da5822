// Stands in for the ordering actions of the app's backend, which cannot be had: saving a member's order (offline
// booking, online pay, or pay by the member's pre-deposit balance) into the
// member's orders (the "orders" table that tabs_getZXOrderList reads), all worked on the data.json tables in memory.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

final class OrderActions {

    private final Data data;

    OrderActions(Data data) {
        this.data = data;
    }

    /**
     * tabs_saveZXOrder {memberId, productIds, productNames, prices, amount, totalMoney, payType [, personName,
     * personMobilePhone (3)] [, orderId (2)]}: stores a new order (or takes the member's order orderId) unpaid;
     * payType 2 pays it from the balance, or answers reason "payfailed" (nothing stored) when the balance is short.
     */
    JSONObject saveOrder(Map<String, String> p) {
        JSONObject member = data.find("members", "id", p.get("memberId"));
        if (member == null) {
            return MemberActions.refused("请先登录");
        }
        String payType = p.getOrDefault("payType", "");
        JSONObject order = data.find("orders", "id", p.get("orderId"));
        boolean isNew = order == null;
        if (!isNew && !member.getString("id").equals(order.getString("memberId"))) {
            return MemberActions.refused("订单不存在");
        }
        if (isNew) {
            JSONObject product = data.find("products", "id", p.get("productIds"));
            if (product == null) {
                return MemberActions.refused("商品不存在");
            }
            if ("3".equals(payType) && (p.getOrDefault("personName", "").isEmpty()
                    || !p.getOrDefault("personMobilePhone", "").matches("\\d{11}"))) {
                return MemberActions.refused("请填写联系人姓名和11位手机号码");
            }
            order = newOrder(p, member, product);
        }
        if ("2".equals(payType)) {
            BigDecimal balance = new BigDecimal(member.getString("preMoney"));
            BigDecimal total = new BigDecimal(order.getString("totalMoney"));
            if (balance.compareTo(total) < 0) {
                JSONObject failed = BackendServer.status(1, "");
                failed.put("reason", "payfailed");
                return failed;
            }
            member.put("preMoney", balance.subtract(total).doubleValue());
            order.put("payType", payType);
            order.put("payStatus", "1");
        }
        if (isNew) {
            data.insert("orders", order);
        }
        JSONObject answer = BackendServer.status(1, "");
        answer.put("orderNO", order.getString("orderNO"));
        return answer;
    }

    private JSONObject newOrder(Map<String, String> p, JSONObject member, JSONObject product) {
        int number = data.rows("orders").size() + 1;
        Date now = new Date();
        JSONObject order = new JSONObject(true);
        order.put("id", String.format("o%03d", number));
        order.put("orderNO", new SimpleDateFormat("yyyyMMdd").format(now) + String.format("%04d", number));
        order.put("memberId", member.getString("id"));
        order.put("payStatus", "0");
        order.put("payType", p.getOrDefault("payType", ""));
        order.put("timeOver", "0");
        order.put("timeOut", "0");
        order.put("totalMoney", p.getOrDefault("totalMoney", "0"));
        order.put("createDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(now));
        order.put("personName", p.get("personName"));
        order.put("personMobilePhone", p.get("personMobilePhone"));
        JSONObject line = new JSONObject(true);
        line.put("productId", product.getString("id"));
        line.put("productName", p.getOrDefault("productNames", product.getString("productName")));
        line.put("amount", p.getOrDefault("amount", "1"));
        line.put("price", p.getOrDefault("prices", product.getString("price")));
        JSONArray images = new JSONArray();
        JSONArray urls = product.getJSONArray("images");
        if (urls != null && !urls.isEmpty()) {
            JSONObject image = new JSONObject();
            image.put("imageURL", urls.getString(0));
            images.add(image);
        }
        line.put("productImageVOList", images);
        JSONArray lines = new JSONArray();
        lines.add(line);
        order.put("productOrderVOList", lines);
        return order;
    }
}
