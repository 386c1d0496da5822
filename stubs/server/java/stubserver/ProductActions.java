// Stands in for the O2O shop and group-buy actions of the app's backend, which cannot be had: the branches
// (shops) of a tab with their categories, group-buy products and comments, read from data.json, filtered by
// city, category, keyword and distance from the user, sorted and paged.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

/**
 * Each list action scans one data.json table, keeps the rows that pass every filter (is() lets an
 * absent param match everything, and near() keeps all rows unless a positive radius and both
 * coordinates are given), sorts them newest first unless sortName picks another order, and pages
 * them through BackendServer.page with ten per page, reshaping each row on the way. Products and
 * branches are linked only by each product's branchIds array, which productsOf and branchesOf scan
 * in opposite directions. Distances come from the haversine formula on a 6,371,000-metre sphere.
 */
final class ProductActions {

    private static final int PAGE_SIZE = 10;
    private final Data data;

    ProductActions(Data data) {
        this.data = data;
    }

    /** tabs_getAllCategoryBycustomizeTab {customizeTabId}: the tab's level-1 categories, each with its level-2 list. */
    JSONArray categories(Map<String, String> p) {
        JSONArray tree = new JSONArray();
        for (JSONObject top : data.rows("categories")) {
            if (top.getString("parentCode") == null && top.getString("customizeTabId").equals(p.get("customizeTabId"))) {
                JSONArray subs = new JSONArray();
                for (JSONObject sub : data.rows("categories")) {
                    if (top.getString("code").equals(sub.getString("parentCode"))) {
                        subs.add(category(sub, new JSONArray()));
                    }
                }
                tree.add(category(top, subs));
            }
        }
        return tree;
    }

    private static JSONObject category(JSONObject row, JSONArray subs) {
        JSONObject c = new JSONObject(true);
        c.put("code", row.getString("code"));
        c.put("itemName", row.getString("itemName"));
        c.put("subCategoryList", subs);
        return c;
    }

    /**
     * mctab_getBranchInfoByLBS {customizeTabId, current [, city, searchKey, bigcategory, smallCategory,
     * searchType=groupbuy, radius, latitude, longitude, sortName]}: a page of the matching branches.
     */
    JSONObject branchesByLbs(Map<String, String> p) {
        String key = p.get("searchKey");
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject b : data.rows("branches")) {
            if (is(b, "customizetabId", p.get("customizeTabId")) && is(b, "city", p.get("city"))
                    && is(b, "bigcategory", p.get("bigcategory")) && is(b, "smallCategory", p.get("smallCategory"))
                    && (key == null || (b.getString("branchName") + b.getString("address") + categoryNames(b)).contains(key))
                    && !("groupbuy".equals(p.get("searchType")) && productsOf(b).isEmpty())
                    && near(p, b)) {
                found.add(b);
            }
        }
        String sort = p.getOrDefault("sortName", "createDate");
        if (sort.equals("distance") && p.containsKey("latitude") && p.containsKey("longitude")) {
            found.sort(Comparator.comparingDouble(b -> distance(p, b)));
        } else if (sort.equals("readTimes") || sort.equals("evaluation")) {
            String field = sort.equals("readTimes") ? "readTimes" : "rating";
            found.sort(Comparator.comparingDouble((JSONObject b) -> number(b.getString(field))).reversed());
        } else {
            found.sort(Comparator.comparing((JSONObject b) -> b.getString("createDate")).reversed());
        }
        return page(found, p, this::branch);
    }

    /** tabs_getSingleBranchInfo {tabContentId [, showComment=1]}: the branch, with its latest comment and count. */
    JSONObject singleBranch(Map<String, String> p) {
        JSONObject b = data.find("branches", "id", p.get("tabContentId"));
        if (b == null) {
            return BackendServer.status(0, "no branch " + p.get("tabContentId"));
        }
        JSONObject shop = branch(b);
        List<JSONObject> comments = commentsOf("branchInfoId", b.getString("id"));
        if ("1".equals(p.get("showComment")) && !comments.isEmpty()) {
            JSONObject latest = new JSONObject(true);
            latest.putAll(comments.get(0));
            latest.put("commentNum", String.valueOf(comments.size()));
            shop.put("commentVO", latest);
        }
        return shop;
    }

    /**
     * mctab_getAppProductByO2O {customizeTabId, current [, city, radius, latitude, longitude, bigcategory,
     * smallCategory, sortName=createDate|price]}: a page of the tab's group-buys sold by a branch in range.
     */
    JSONObject productsByO2O(Map<String, String> p) {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject product : data.rows("products")) {
            if (is(product, "customizeTabId", p.get("customizeTabId")) && is(product, "bigcategory", p.get("bigcategory"))
                    && is(product, "smallCategory", p.get("smallCategory"))
                    && branchesOf(product).stream().anyMatch(b -> is(b, "city", p.get("city")) && near(p, b))) {
                found.add(product);
            }
        }
        if ("price".equals(p.get("sortName"))) {
            found.sort(Comparator.comparingDouble(product -> number(product.getString("price"))));
        } else {
            found.sort(Comparator.comparing((JSONObject product) -> product.getString("createDate")).reversed());
        }
        return page(found, p, ProductActions::productItem);
    }

    /** tabs_getZXProductDetail {productId [, city, useOfStore=1]}: the group-buy, its branches (in city) and others. */
    JSONObject productDetail(Map<String, String> p) {
        JSONObject product = data.find("products", "id", p.get("productId"));
        if (product == null) {
            return BackendServer.status(0, "no product " + p.get("productId"));
        }
        JSONObject detail = new JSONObject(true);
        detail.putAll(product);
        detail.put("productImageVOList", images(product));
        detail.put("imageArrList", product.getJSONArray("images"));
        if ("1".equals(p.get("useOfStore"))) {
            JSONArray shops = new JSONArray();
            for (JSONObject b : branchesOf(product)) {
                if (is(b, "city", p.get("city"))) {
                    shops.add(branch(b));
                }
            }
            detail.put("branchInfoVOList", shops);
        }
        JSONArray related = new JSONArray();
        for (JSONObject other : data.rows("products")) {
            if (other != product && other.getString("customizeTabId").equals(product.getString("customizeTabId"))
                    && !"1".equals(other.getString("timeout")) && related.size() < 4) {
                related.add(productItem(other));
            }
        }
        detail.put("relevantProduct", related);
        return detail;
    }

    /**
     * tabs_getCommentList {branchInfoId | photoInfoTabId, current}: a page of the branch's comments, or of the
     * article's comments with their authors (memberVo), newest first.
     */
    JSONObject branchComments(Map<String, String> p) {
        if (p.containsKey("photoInfoTabId")) {
            return page(commentsOf("photoInfoTabId", p.get("photoInfoTabId")), p, ContentActions::withMember);
        }
        return page(commentsOf("branchInfoId", p.get("branchInfoId")), p, c -> c);
    }

    private List<JSONObject> commentsOf(String field, String id) {
        List<JSONObject> comments = new ArrayList<>();
        for (JSONObject c : data.rows("comments")) {
            if (c.getString(field) != null && c.getString(field).equals(id)) {
                comments.add(c);
            }
        }
        comments.sort(Comparator.comparing((JSONObject c) -> c.getString("createDate")).reversed());
        return comments;
    }

    /** A branch as the client reads it (GroupShopBean), with its images and group-buys. */
    private JSONObject branch(JSONObject b) {
        JSONObject shop = new JSONObject(true);
        shop.putAll(b);
        shop.put("imageList", images(b));
        JSONArray products = new JSONArray();
        for (JSONObject product : productsOf(b)) {
            products.add(productItem(product));
        }
        shop.put("productVOList", products);
        shop.put("hasAppProduct", products.isEmpty() ? "0" : "1");
        return shop;
    }

    /** A group-buy as lists show it (GroupShopListBean). */
    private static JSONObject productItem(JSONObject product) {
        JSONObject item = new JSONObject(true);
        for (String field : new String[] { "id", "productName", "price", "originalPrice", "count" }) {
            item.put(field, product.getString(field));
        }
        item.put("productImageVOList", images(product));
        item.put("productImageList", images(product));
        return item;
    }

    /** The row's image URLs as [{imageURL}]. */
    static JSONArray images(JSONObject row) {
        JSONArray images = new JSONArray();
        JSONArray urls = row.getJSONArray("images");
        for (int i = 0; urls != null && i < urls.size(); i++) {
            JSONObject image = new JSONObject();
            image.put("imageURL", urls.getString(i));
            images.add(image);
        }
        return images;
    }

    private List<JSONObject> productsOf(JSONObject branch) {
        List<JSONObject> products = new ArrayList<>();
        for (JSONObject product : data.rows("products")) {
            if (product.getJSONArray("branchIds").contains(branch.getString("id"))) {
                products.add(product);
            }
        }
        return products;
    }

    private List<JSONObject> branchesOf(JSONObject product) {
        List<JSONObject> branches = new ArrayList<>();
        for (Object id : product.getJSONArray("branchIds")) {
            JSONObject b = data.find("branches", "id", (String) id);
            if (b != null) {
                branches.add(b);
            }
        }
        return branches;
    }

    private String categoryNames(JSONObject branch) {
        StringBuilder names = new StringBuilder();
        for (String field : new String[] { "bigcategory", "smallCategory" }) {
            JSONObject c = data.find("categories", "code", branch.getString(field));
            names.append(c == null ? "" : c.getString("itemName"));
        }
        return names.toString();
    }

    /** An absent filter value matches every row. */
    private static boolean is(JSONObject row, String field, String value) {
        return value == null || value.equals(row.getString(field));
    }

    /** Within radius metres of the user; radius 0 (all) or no user location keeps every branch. */
    private static boolean near(Map<String, String> p, JSONObject b) {
        double radius = number(p.get("radius"));
        return radius <= 0 || !p.containsKey("latitude") || !p.containsKey("longitude") || distance(p, b) <= radius;
    }

    /** Great-circle distance in metres from the request's latitude/longitude to the branch. */
    static double distance(Map<String, String> p, JSONObject b) {
        double lat1 = Math.toRadians(number(p.get("latitude")));
        double lat2 = Math.toRadians(number(b.getString("latitude")));
        double dLon = Math.toRadians(number(b.getString("longitude")) - number(p.get("longitude")));
        double a = Math.pow(Math.sin((lat2 - lat1) / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLon / 2), 2);
        return 6371000 * 2 * Math.asin(Math.sqrt(a));
    }

    private static double number(String text) {
        try {
            return text == null ? 0 : Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** A page of PAGE_SIZE shaped rows (BackendServer.page). */
    static JSONObject page(List<JSONObject> rows, Map<String, String> p, Function<JSONObject, JSONObject> shape) {
        return BackendServer.page(rows, p, PAGE_SIZE, shape);
    }
}
