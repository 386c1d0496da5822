// Stands in for the micro-mall actions of the app's backend, which cannot be had: the mall tab's categories and
// products (rows of the data.json "categories" and "products" tables under the mall's customizeTabId), the
// check of cart products before an order, and the cart order itself, stored in the "orders" table.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;

final class MicroMallActions {

    private final Data data;
    private int orderCount;

    MicroMallActions(Data data) {
        this.data = data;
    }

    /** tabs_getPhotoInfoTabCategory {customizeTabId}: the tab's top-level categories [{code, itemName}]. */
    JSONArray categories(Map<String, String> p) {
        JSONArray list = new JSONArray();
        for (JSONObject c : data.rows("categories")) {
            if (c.getString("parentCode") == null && c.getString("customizeTabId").equals(p.get("customizeTabId"))) {
                JSONObject item = new JSONObject(true);
                item.put("code", c.getString("code"));
                item.put("itemName", c.getString("itemName"));
                list.add(item);
            }
        }
        return list;
    }

    /** tabs_getZXProductListByCategory {customizeTabId, categoryCode, current}: a page of the category's products, newest first. */
    JSONObject products(Map<String, String> p) {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject product : data.rows("products")) {
            if (product.getString("customizeTabId").equals(p.get("customizeTabId"))
                    && (p.get("categoryCode") == null || p.get("categoryCode").equals(product.getString("categoryCode")))) {
                found.add(product(product));
            }
        }
        found.sort(Comparator.comparing((JSONObject product) -> product.getString("createDate")).reversed());
        return MemberActions.page(found, p);
    }

    /** tabs_getZXProductList {productIds (comma-joined)}: those still on sale (on shelf, not timed out), in request order. */
    JSONArray productList(Map<String, String> p) {
        JSONArray list = new JSONArray();
        for (String id : p.getOrDefault("productIds", "").split(",")) {
            JSONObject product = data.find("products", "id", id.trim());
            if (product != null && !"1".equals(product.getString("timeout")) && !Boolean.FALSE.equals(product.getBoolean("onShelf"))) {
                list.add(product(product));
            }
        }
        return list;
    }

    /**
     * tabs_tabs_saveZXOrder {memberId, productIds, amount (parallel comma-joined lists), personName,
     * personMobilePhone, personAddress [, postCode, projectId]}: one unpaid order of all lines, priced from the
     * products, under the products' tab (mallTabId); {status, orderNO, reason}.
     */
    JSONObject saveOrder(Map<String, String> p) {
        String[] ids = p.getOrDefault("productIds", "").split(",");
        String[] amounts = p.getOrDefault("amount", "").split(",");
        for (String need : new String[] { "memberId", "personName", "personMobilePhone", "personAddress", "productIds" }) {
            if (!p.containsKey(need)) {
                return MemberActions.refused("缺少 " + need);
            }
        }
        if (ids.length != amounts.length) {
            return MemberActions.refused("商品与数量不符");
        }
        JSONArray lines = new JSONArray();
        BigDecimal total = BigDecimal.ZERO;
        String tab = null;
        for (int i = 0; i < ids.length; i++) {
            JSONObject product = data.find("products", "id", ids[i]);
            int amount = amounts[i].matches("\\d{1,6}") ? Integer.parseInt(amounts[i]) : 0;
            if (product == null || "1".equals(product.getString("timeout")) || amount <= 0) {
                return MemberActions.refused("商品已下架：" + ids[i]);
            }
            tab = product.getString("customizeTabId");
            JSONObject line = new JSONObject(true);
            line.put("productId", ids[i]);
            line.put("productName", product.getString("productName"));
            line.put("productCode", product.getString("productCode"));
            line.put("amount", String.valueOf(amount));
            line.put("price", product.getString("price"));
            line.put("productImageVOList", product(product).get("productImageVOList"));
            lines.add(line);
            total = total.add(new BigDecimal(product.getString("price")).multiply(BigDecimal.valueOf(amount)));
        }
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        JSONObject order = new JSONObject(true);
        order.put("id", "mo" + (++orderCount));
        order.put("orderNO", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%03d", orderCount));
        order.put("memberId", p.get("memberId"));
        order.put("mallTabId", tab);
        order.put("payStatus", "0");
        order.put("timeOver", "0");
        order.put("timeOut", "0");
        order.put("totalMoney", total.setScale(2, RoundingMode.HALF_UP).toPlainString());
        order.put("createDate", now);
        for (String field : new String[] { "personName", "personMobilePhone", "personAddress", "postCode", "projectId" }) {
            order.put(field, p.get(field));
        }
        order.put("productOrderVOList", lines);
        data.insert("orders", order);
        JSONObject answer = BackendServer.status(1, "");
        answer.put("orderNO", order.getString("orderNO"));
        answer.put("reason", "");
        return answer;
    }

    /** A mall product as the client reads it (SpecialPageInfo), images both as URLs and as {imageURL}. */
    private static JSONObject product(JSONObject row) {
        JSONObject item = new JSONObject(true);
        item.putAll(row);
        item.put("imageArrList", row.getJSONArray("images"));
        item.put("productImageVOList", ProductActions.images(row));
        return item;
    }
}
