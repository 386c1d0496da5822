// Stands in for the O2O home page (layout14) actions of the app's backend, which cannot be had: the hot group-buys
// of a city, and the O2O coupons of the coupon tab (list with a title search, paged), read from
// data.json.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

final class O2OActions {

    private static final int HOT_PRODUCTS = 5;
    private static final int PAGE_SIZE = 10;
    private final Data data;

    O2OActions(Data data) {
        this.data = data;
    }

    /**
     * mctab_getHotAppProduct {customizeTabId, city}: the tab's group-buys on sale at a branch of the city, most bought
     * first, each with its first image as thumbnail and the place of that branch.
     */
    JSONArray hotAppProducts(Map<String, String> p) {
        List<JSONObject> hot = new ArrayList<>();
        for (JSONObject product : data.rows("products")) {
            JSONObject branch = null;
            for (Object id : product.getJSONArray("branchIds")) {
                JSONObject b = data.find("branches", "id", (String) id);
                if (branch == null && b != null && b.getString("city").equals(p.get("city"))) {
                    branch = b;
                }
            }
            if (branch != null && product.getString("customizeTabId").equals(p.get("customizeTabId"))
                    && !"1".equals(product.getString("timeout"))) {
                JSONObject item = new JSONObject(true);
                for (String field : new String[] { "id", "productName", "price", "originalPrice", "buyCount" }) {
                    item.put(field, product.getString(field));
                }
                item.put("thumbnail", product.getJSONArray("images").getString(0));
                item.put("latitude", branch.getString("latitude"));
                item.put("longitude", branch.getString("longitude"));
                hot.add(item);
            }
        }
        hot.sort(Comparator.comparingInt((JSONObject item) -> Integer.parseInt(item.getString("buyCount"))).reversed());
        return new JSONArray(new ArrayList<Object>(hot.subList(0, Math.min(HOT_PRODUCTS, hot.size()))));
    }

    /** mctab_getSimpleCouponToMemberCoupon {customizeTabId, current [, title, memberId]}: a page of the tab's coupons. */
    JSONObject coupons(Map<String, String> p) {
        String title = p.get("title");
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject c : data.rows("coupons")) {
            if (c.getString("customizeTabId") != null && c.getString("customizeTabId").equals(p.get("customizeTabId"))
                    && (title == null || c.getString("title").contains(title))) {
                found.add(c);
            }
        }
        return BackendServer.page(found, p, PAGE_SIZE, c -> c);
    }
}
