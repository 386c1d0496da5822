/*
 * Robolectric tests of ordering and paying through AppDriver against a local replacement server. A
 * logged-in member orders a group-buy and then books it offline, pays from the prepaid balance, or
 * goes through the replacement Alipay and WeChat SDKs; another test pays an order from the
 * member's order list. The steps chain through helpers: startLoggedIn, then order from the home
 * page, then confirm with a pay row. After the UI steps, server() reads the member and orders back
 * so the stored balance and pay fields are checked too.
 */
package cn.tormerio.base.orderpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import cn.tormerio.base.product_level3.GroupBuyDetailFragment;
import cn.tormerio.launcher.AppDriver;
import cn.tormerio.shell.tabs.member.layout1.order.MemberLayout1_MyOrderFragment;

/** Ordering a group-buy (团购 → group-buy → 立即购买) and paying it, or paying an order of the member's list (会员 → 我的订单). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OrderPayTest {
    private final AppDriver driver = new AppDriver();

    @After
    public void tearDown() {
        // The paid flags are static on the SDK classes, so a test that sets them true would
        // otherwise make the next test's payments succeed.
        PayTask.setPaid(false);
        WXAPIFactory.setPaid(false);
        driver.stop();
    }

    /** Starts the app, logs member m001 in on the member tab and goes back to the home page. */
    private void startLoggedIn() {
        driver.start(true, 38.4872, 106.2309);
        driver.settle();
        driver.tap("下次再说");
        driver.tap("会员");
        driver.type("member_login_name", "13800000001");
        driver.type("member_login_password", "123456");
        driver.tap("登录");
        // Back leaves the member tab after login, so the helpers below start from the home page.
        driver.back();
    }

    /** From the home page: the group-buy tab, the group-buy, 立即购买, then the order page's submit. */
    private void order(String groupBuy) {
        driver.tap("团购");
        driver.tap(groupBuy);
        driver.tap("立即购买");
        driver.tap("group_order_btn_submit");
    }

    /** From the order page (group-buy already shown): orders it again and pays by the pay type row shown. */
    private void orderAgainAndConfirm(String payRow) {
        driver.tap("立即购买");
        driver.tap("group_order_btn_submit");
        confirm(payRow);
    }

    private void confirm(String payRow) {
        // A null row keeps the pay row selected by default.
        if (payRow != null) {
            driver.tap(payRow);
        }
        driver.tap("确认支付");
        // 确认下单 is the final confirmation dialog that follows 确认支付.
        driver.tap("确认下单");
    }

    private String error(String field) {
        CharSequence error = ((EditText) driver.byId(field)).getError();
        // Returns null when the field shows no error, so comparing against a message fails with a
        // plain assertion error.
        return error == null ? null : error.toString();
    }

    /** What the replacement server now holds, asked the way the app asks. */
    private static JSONObject server(String action, String query) throws Exception {
        InputStream in = new URL("http://127.0.0.1:18123/Apps123/" + action + ".action?jsoncallback=cb&" + query).openStream();
        String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        in.close();
        // The answer is JSONP: with jsoncallback=cb the body reads cb({...}). Dropping the three
        // characters "cb(" and the closing bracket leaves the JSON object.
        return JSON.parseObject(body.substring(3, body.length() - 1));
    }

    private static JSONObject newestOrder(String payStatus) throws Exception {
        // Takes the first order on page 1 of the member's orders with that pay status. The tests
        // treat it as the order just placed.
        return server("tabs_getZXOrderList", "memberId=m001&current=1&payStatus=" + payStatus).getJSONArray("pageList").getJSONObject(0);
    }

    @Test
    public void offlineBookingNeedsANameAndAnElevenDigitPhoneAndStoresTheBooking() throws Exception {
        startLoggedIn();
        order("川味小厨三人餐");
        driver.tap("线下预订");
        driver.tap("order_dialog_btn_sure");
        assertEquals("请填写联系人姓名", error("order_pay_et_name"));
        driver.type("order_pay_et_name", "王五");
        // A ten-digit number is refused the same way as a missing name, and the confirmation
        // dialog does not open.
        driver.type("order_pay_et_phone", "1391234567");
        driver.tap("order_dialog_btn_sure");
        assertEquals("请填写11位手机号码", error("order_pay_et_phone"));
        assertFalse(driver.shows("确认下单"));
        driver.type("order_pay_et_phone", "13912345678");
        driver.tap("order_dialog_btn_sure");
        // With valid contact data the confirmation shows the order total of ¥79.00.
        assertTrue(driver.shows("订单总额：¥79.00"));
        driver.tap("确认下单");
        assertTrue(driver.shows("您已成功预定"));
        driver.tap("确定");
        assertTrue(driver.current() instanceof GroupBuyDetailFragment);
        JSONObject booking = newestOrder("0");
        // The stored booking carries the phone typed above and the group-buy ordered, and it is
        // found among orders with pay status 0.
        assertEquals("3", booking.getString("payType"));
        assertEquals("13912345678", booking.getString("personMobilePhone"));
        assertEquals("p03", booking.getJSONArray("productOrderVOList").getJSONObject(0).getString("productId"));
    }

    @Test
    public void theBalancePaysWhenItCoversTheTotalAndThePaidOrderShowsInTheMembersOrders() throws Exception {
        startLoggedIn();
        order("老马家双人手抓羊肉套餐");
        // The page shows 200.0, the starting balance that the refusal test finds unchanged on the
        // server.
        assertTrue(driver.shows("200.0"));
        confirm("order_pay_liner_pay_half");
        assertTrue(driver.shows("支付成功"));
        driver.tap("确定");
        assertTrue(driver.current() instanceof GroupBuyDetailFragment);
        // One unit at 98 is taken from the 200 balance: 200 − 98 = 102.
        assertEquals(102.0, server("tabs_getMember", "memberId=m001").getDoubleValue("preMoney"), 0.001);
        driver.back();
        driver.back();
        driver.tap("会员");
        driver.tap("我的订单");
        driver.tap("已付款");
        // In the 已付款 list, the order's name is the second text after the tab label.
        assertEquals("老马家双人手抓羊肉套餐", driver.texts().get(driver.texts().indexOf("已付款") + 2));
    }

    @Test
    public void aTotalAboveTheBalanceIsRefusedAsBalanceTooLow() throws Exception {
        startLoggedIn();
        driver.tap("团购");
        driver.tap("老马家双人手抓羊肉套餐");
        driver.tap("立即购买");
        // Minus at a quantity of one keeps it at one, ￥98.0. Two plus taps make three, 3 × 98 =
        // ￥294.0, which is above the 200 balance.
        driver.tap("group_order_btn_minus");
        assertTrue(driver.shows("￥98.0"));
        driver.tap("group_order_btn_plus");
        driver.tap("group_order_btn_plus");
        assertTrue(driver.shows("￥294.0"));
        driver.tap("group_order_btn_submit");
        driver.tap("order_pay_liner_pay_half");
        // Choosing the balance row already warns with a toast. The order can still be confirmed
        // and is refused only at the final step.
        assertEquals("预存余额不足", ShadowToast.getTextOfLatestToast());
        driver.tap("确认支付");
        assertTrue(driver.shows("订单总额：¥294.00"));
        driver.tap("确认下单");
        assertTrue(driver.shows("预存余额不足！"));
        // Neither the balance nor the paid orders change, and no paid order of 294.00 exists.
        assertEquals(200.0, server("tabs_getMember", "memberId=m001").getDoubleValue("preMoney"), 0.001);
        assertEquals(0, server("tabs_getZXOrderList", "memberId=m001&current=1&payStatus=1").getJSONArray("pageList").stream()
                .filter(o -> ((JSONObject) o).getString("totalMoney").equals("294.00")).count());
    }

    @Test
    public void alipayAndWechatPayEndUnpaidWithTheFailureDialog() throws Exception {
        startLoggedIn();
        order("老马家双人手抓羊肉套餐");
        // The replacement SDKs report failure unless setPaid(true) was called, so both attempts
        // end unpaid.
        confirm(null);
        assertTrue(driver.shows("订单提交成功！"));
        driver.tap("立即支付");
        assertTrue(driver.shows("支付失败，订单未付款"));
        driver.tap("确定");
        // The order stays at pay status 0 and records the pay type of the row chosen: the default
        // row gives 0 and 微信支付 gives 1.
        assertEquals("0", newestOrder("0").getString("payType"));
        confirm("微信支付");
        driver.tap("立即支付");
        assertTrue(driver.shows("支付失败，订单未付款"));
        assertEquals("1", newestOrder("0").getString("payType"));
    }

    @Test
    public void alipayAndWechatSetPaidByTheTestShowSuccessAndLeaveThePayPage() {
        startLoggedIn();
        // Set before ordering, so both the default pay row and 微信支付 report success.
        PayTask.setPaid(true);
        WXAPIFactory.setPaid(true);
        order("老马家双人手抓羊肉套餐");
        confirm(null);
        driver.tap("立即支付");
        assertTrue(driver.shows("支付成功"));
        driver.tap("确定");
        assertTrue(driver.current() instanceof GroupBuyDetailFragment);
        // Starts from the group-buy detail that the success dialog returned to.
        orderAgainAndConfirm("微信支付");
        driver.tap("立即支付");
        assertTrue(driver.shows("支付成功"));
        driver.tap("确定");
        assertTrue(driver.current() instanceof GroupBuyDetailFragment);
    }

    @Test
    public void aGroupBuyTakenOffShelfShowsTheOffShelfDialog() {
        startLoggedIn();
        order("小天鹅火锅双人套餐");
        // The off-shelf check happens when 确认支付 is tapped, so the final 确认下单 never opens.
        driver.tap("确认支付");
        assertTrue(driver.shows("以下商品已下架：\n小天鹅火锅双人套餐"));
        assertFalse(driver.shows("确认下单"));
        driver.tap("确定");
        assertFalse(driver.shows("以下商品已下架：\n小天鹅火锅双人套餐"));
    }

    @Test
    public void anUnpaidOrderOfTheMembersListIsPaidFromTheBalance() throws Exception {
        startLoggedIn();
        driver.tap("会员");
        driver.tap("我的订单");
        // The unpaid order's name is the third text before its 在线支付 button.
        assertEquals("星光KTV欢唱3小时", driver.texts().get(driver.texts().indexOf("在线支付") - 3));
        driver.tap("在线支付");
        // An order from the list can only be paid, not booked offline.
        assertFalse(driver.shows("线下预订"));
        confirm("order_pay_liner_pay_half");
        assertTrue(driver.shows("支付成功"));
        driver.tap("确定");
        assertTrue(driver.current() instanceof MemberLayout1_MyOrderFragment);
        assertEquals("1", server("tabs_getZXOrder", "id=o006").getString("payStatus"));
        // The order's 59 comes off the 200 balance, 200 − 59 = 141, and its pay status becomes
        // "1".
        assertEquals(141.0, server("tabs_getMember", "memberId=m001").getDoubleValue("preMoney"), 0.001);
        // The paid order leaves the unpaid list and appears under 已付款.
        assertFalse(driver.texts().contains("星光KTV欢唱3小时"));
        driver.tap("已付款");
        assertTrue(driver.shows("星光KTV欢唱3小时"));
    }
}
