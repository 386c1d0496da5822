/*
 * Drives the micro-mall tab end to end through AppDriver under Robolectric, tapping visible texts
 * and view ids and then checking the screen, toasts, the local ShoppingCart table and the order
 * server. Each test starts from openMall, and the tests that need a member call login, which only
 * writes a memberId into config; after a login redirect they go back() to the page they came from.
 * Favourites and cart rows share one table, read through saved(). Orders placed at checkout are
 * checked by querying the server over HTTP, the same way the app does.
 */
package cn.tormerio.shell.tabs.micromall.layout1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import cn.tormerio.base.config.AppConfig;
import cn.tormerio.base.database.DatabaseHelper;
import cn.tormerio.base.database.entity.ShoppingCart;
import cn.tormerio.base.utilities.ConfigUtils;
import cn.tormerio.launcher.AppDriver;
import cn.tormerio.shell.tabs.member.layout1.MemberLayout1Fragment;
import cn.tormerio.shell.tabs.micromall.layout1.order.MicroMallLayout1OrderFragment;
import cn.tormerio.shell.tabs.micromall.layout1.product.ProductDetailFragment;
import cn.tormerio.shell.tabs.micromall.layout1.shoppingcar.OrderSuccessFragment;

/** The micro-mall tab, opened from home layout 2's third button: products, detail, cart, checkout and orders. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MicroMallTest {
    private final AppDriver driver = new AppDriver();

    @After
    public void tearDown() {
        // AppConfig.isDeveloping is a static field, so the online-pay test's true would otherwise
        // carry into later tests in the same JVM.
        AppConfig.isDeveloping = false;
        driver.stop();
    }

    private void openMall() {
        // The coordinates and flag are passed through to AppDriver; the mall is then reached by
        // tapping 下次再说 and then the 微商城 button, in that order, after the app settles.
        driver.start(true, 38.4872, 106.2309);
        driver.settle();
        driver.tap("下次再说");
        driver.tap("微商城");
    }

    private static void login() {
        // Login is simulated by storing memberId m001; the server queries below use that same
        // memberId.
        ConfigUtils.saveConfig(AppDriver.app(), "loginFile", "memberId", "m001", 5, true);
    }

    private static List<ShoppingCart> saved() throws Exception {
        // Reads every row of the orders table, so the count covers both favourites and cart rows.
        return new DatabaseHelper(AppDriver.app()).getOrdersDao().queryForAll();
    }

    /** Opens 休闲零食's 红枣夹核桃 (32) and puts it in the cart twice, then opens the cart. */
    private void cartWithWalnutDates() {
        openMall();
        driver.tap("休闲零食");
        driver.tap("红枣夹核桃");
        driver.tap("加入购物车");
        driver.tap("去购物车");
        // One ＋ tap raises the amount from 1 to 2, so checkout totals in the callers are 2 × 32 =
        // 64.00.
        driver.tap("＋");
    }

    private void fillOrder(String name, String phone, String address) {
        driver.type("micro_car_list_name", name);
        driver.type("micro_car_list_phone", phone);
        driver.type("micro_car_list_adress", address);
    }

    @Test
    public void categoriesPageTheirProductsAndAProductOpensItsDetail() {
        openMall();
        for (String text : new String[] { "宁夏特产", "休闲零食", "茶饮冲调", "中宁枸杞礼盒", "¥58", "元/盒" }) {
            assertTrue(text, driver.shows(text));
        }
        // The first page shows 5 of 7 products; 加载更多 loads the remaining 2 and then disappears.
        assertEquals(5, driver.rows("listView"));
        driver.tap("加载更多");
        assertEquals(7, driver.rows("listView"));
        assertTrue(driver.shows("吴忠手工馓子"));
        assertFalse(driver.shows("加载更多"));

        driver.tap("category_list_bt");
        assertEquals(3, driver.rows("category_listView"));
        driver.tap("茶饮冲调");
        assertEquals(1, driver.rows("listView"));
        assertTrue(driver.shows("枸杞原浆"));
        driver.tap("休闲零食");
        assertEquals(2, driver.rows("listView"));
        driver.tap("红枣夹核桃");
        assertTrue(driver.current() instanceof ProductDetailFragment);
        for (String text : new String[] { "红枣夹核桃", "32.00", "元/袋", "★★★★★" }) {
            assertTrue(text, driver.shows(text));
        }
        driver.tap("返回");
        assertTrue(driver.shows("枸杞干果混合装"));
        assertEquals(2, driver.rows("listView"));
    }

    @Test
    public void pagesOpenedFromTheMallKeepTheMallsTab() {
        openMall();
        login();
        // Each row is the tap sequence that opens one page; the last tap labels any assertion
        // failure.
        String[][] opened = { { "micromall_menu", "会员中心" }, { "micromall_menu", "购物车" }, { "中宁枸杞礼盒" },
                { "加入购物车", "去购物车" }, { "micromall_menu", "我的订单" } };
        for (String[] taps : opened) {
            for (String tap : taps) {
                driver.tap(tap);
            }
            assertEquals(taps[taps.length - 1], "10003", driver.current().fragmentInfo.getCustomizeTabId());
            // Pages reached in more than one tap are left with back(); the one-tap product detail
            // stays open, so the add-to-cart and menu rows start from it.
            if (taps.length > 1) {
                driver.back();
            }
        }
        // This back() leaves the product detail, so 我的订单 is finally opened from the mall itself.
        driver.back();
        driver.tap("micromall_menu");
        driver.tap("我的订单");
        assertEquals("10003", driver.current().fragmentInfo.getCustomizeTabId());
    }

    @Test
    public void favouriteNeedsLoginAndTogglesAndShareSendsTheProduct() throws Exception {
        openMall();
        driver.tap("中宁枸杞礼盒");
        driver.tap("收藏");
        assertTrue(driver.current() instanceof MemberLayout1Fragment);
        // Without a member, 收藏 only redirects to the member page and stores nothing.
        assertTrue(saved().isEmpty());
        login();
        driver.back();
        driver.tap("收藏");
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, saved().size());
        assertEquals("mp01", saved().get(0).getRecordId());
        driver.tap("收藏");
        assertEquals("已取消收藏", ShadowToast.getTextOfLatestToast());
        assertTrue(saved().isEmpty());

        driver.tap("分享");
        // Share starts a chooser, and the ACTION_SEND intent travels inside it as EXTRA_INTENT.
        Intent chooser = driver.externalIntents.get(driver.externalIntents.size() - 1);
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("中宁枸杞礼盒", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("中宁枸杞礼盒 中宁枸杞礼盒：宁夏本地直供，下单后三日内发货。分享自\"美食O2O\"!",
                send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void addingTwiceKeepsOneRowAndTheCartChangesAmountsAndTotals() throws Exception {
        openMall();
        driver.tap("休闲零食");
        driver.tap("红枣夹核桃");
        driver.tap("加入购物车");
        assertTrue(driver.shows("已加入购物车"));
        driver.tap("再逛逛");
        driver.tap("加入购物车");
        // A second add of the same product is refused with a message, so the cart keeps one row.
        assertTrue(driver.shows("购物车中已有该商品"));
        driver.tap("去购物车");
        assertEquals(1, driver.rows("car_list"));
        assertEquals(1, saved().size());
        // Totals are price × amount: 32 × 1 = 32.00, after two ＋ taps 32 × 3 = 96.00, after one －
        // 32 × 2 = 64.00.
        assertTrue(driver.shows("合计：¥32.00（1件）"));
        driver.tap("＋");
        driver.tap("＋");
        assertTrue(driver.shows("数量：3"));
        assertTrue(driver.shows("合计：¥96.00（3件）"));
        driver.tap("－");
        assertTrue(driver.shows("合计：¥64.00（2件）"));
        assertEquals(2, saved().get(0).getAmount());
        driver.tap("删除");
        assertTrue(driver.shows("购物车是空的"));
        assertTrue(saved().isEmpty());
    }

    @Test
    public void checkoutRefusesMissingFieldsAndCashOnDeliveryStoresTheOrder() throws Exception {
        cartWithWalnutDates();
        driver.tap("去结算");
        driver.tap("货到付款");
        assertTrue(driver.current() instanceof MemberLayout1Fragment);
        login();
        driver.back();
        // Each row is name, phone, address and the expected toast; each leaves one field blank, so
        // each toast proves that field is checked.
        String[][] missing = { { "", "13800000001", "银川", "请填写收货人姓名" },
                { "张三", "", "银川", "请填写手机号码" }, { "张三", "13800000001", "", "请填写收货地址" } };
        for (String[] form : missing) {
            fillOrder(form[0], form[1], form[2]);
            driver.tap("货到付款");
            assertEquals(form[3], ShadowToast.getTextOfLatestToast());
        }
        // With isDeveloping false, 在线支付 only shows a notice dialog, which 确定 closes.
        driver.tap("在线支付");
        assertTrue(driver.shows("在线支付正在开发中，敬请期待"));
        driver.tap("确定");

        fillOrder("张三", "13800000001", "银川市兴庆区");
        driver.tap("货到付款");
        assertTrue(driver.shows("订单总额：¥64.00"));
        driver.tap("确认下单");
        assertTrue(driver.shows("订单提交成功"));
        // A placed order empties the local cart table.
        assertTrue(saved().isEmpty());
        // The newest order is read from the server's pageList, whose first entry is expected to be
        // the one just placed.
        JSONObject order = server("tabs_getZXOrderList", "memberId=m001&customizeTabId=10003").getJSONArray("pageList").getJSONObject(0);
        assertEquals("64.00", order.getString("totalMoney"));
        assertEquals("银川市兴庆区", order.getString("personAddress"));
        assertEquals("2", order.getJSONArray("productOrderVOList").getJSONObject(0).getString("amount"));
        driver.tap("确定");
        assertTrue(driver.shows("购物车是空的"));
        // The recipient's name is kept in config after checkout.
        assertEquals("张三", ConfigUtils.readConfig(AppDriver.app(), "BuyUserName", "userReName", null, 5));
    }

    @Test
    public void onlinePayWhenOpenNeedsTheEmailAndShowsTheSuccessPage() throws Exception {
        // With isDeveloping true, online pay is open and requires an email before it proceeds.
        AppConfig.isDeveloping = true;
        cartWithWalnutDates();
        login();
        driver.tap("去结算");
        fillOrder("张三", "13800000001", "银川市兴庆区");
        driver.tap("在线支付");
        assertEquals("请填写电子邮箱", ShadowToast.getTextOfLatestToast());
        driver.type("micro_car_list_email", "zhangsan@example.com");
        driver.tap("在线支付");
        driver.tap("确认下单");
        assertTrue(driver.current() instanceof OrderSuccessFragment);
        String info = driver.texts().toString();
        assertTrue(info, info.contains("商品：红枣夹核桃") && info.contains("金额：¥64.00"));
        assertTrue(saved().isEmpty());
    }

    @Test
    public void aCartProductTheServerNoLongerSellsIsListedOffShelf() throws Exception {
        openMall();
        login();
        driver.tap("中宁枸杞礼盒");
        driver.tap("加入购物车");
        // This cart row's recordId mp99 is not a product the server sells, so checkout must report
        // it by title as off shelf.
        ShoppingCart gone = new ShoppingCart();
        gone.setRecordId("mp99");
        gone.setType(ProductDetailFragment.TYPE_CART);
        gone.setTitle("已停售的礼盒");
        new DatabaseHelper(AppDriver.app()).getOrdersDao().create(gone);
        driver.tap("去购物车");
        assertEquals(2, driver.rows("car_list"));
        driver.tap("去结算");
        fillOrder("张三", "13800000001", "银川市兴庆区");
        driver.tap("货到付款");
        assertTrue(driver.shows("以下商品已下架：\n已停售的礼盒"));
        assertFalse(driver.shows("确认下单"));
        driver.tap("确定");
        assertEquals(0, server("tabs_getZXOrderList", "memberId=m001&customizeTabId=10003").getIntValue("count"));
        assertEquals(2, saved().size());
    }

    @Test
    public void orderListNeedsLoginAndShowsTheStoredOrder() throws Exception {
        openMall();
        driver.tap("micromall_menu");
        driver.tap("我的订单");
        assertTrue(driver.current() instanceof MemberLayout1Fragment);
        login();
        driver.back();
        driver.tap("休闲零食");
        driver.tap("红枣夹核桃");
        // 立即购买 puts one unit in the cart, so the order total is 32.00.
        driver.tap("立即购买");
        driver.tap("去结算");
        fillOrder("张三", "13800000001", "银川市兴庆区");
        driver.tap("货到付款");
        driver.tap("确认下单");
        String orderNo = server("tabs_getZXOrderList", "memberId=m001&customizeTabId=10003")
                .getJSONArray("pageList").getJSONObject(0).getString("orderNO");
        driver.tap("确定");
        driver.back();
        driver.tap("micromall_menu");
        driver.tap("我的订单");
        assertTrue(driver.current() instanceof MicroMallLayout1OrderFragment);
        assertEquals(1, driver.rows("listView"));
        for (String text : new String[] { "订单号：" + orderNo, "红枣夹核桃 ×1", "合计：¥32.00" }) {
            assertTrue(text, driver.shows(text));
        }
    }

    /** What the replacement server now holds, asked the way the app asks. */
    private static JSONObject server(String action, String query) throws Exception {
        // jsoncallback=cb makes the server wrap its JSON in cb(...).
        InputStream in = new URL("http://127.0.0.1:18123/Apps123/" + action + ".action?jsoncallback=cb&" + query).openStream();
        String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        in.close();
        // Drops the 3-character cb( prefix and the closing parenthesis, e.g. cb({"count":0})
        // becomes {"count":0}.
        return JSON.parseObject(body.substring(3, body.length() - 1));
    }
}
