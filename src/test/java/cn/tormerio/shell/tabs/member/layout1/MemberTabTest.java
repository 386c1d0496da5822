/*
 * Drives the member tab under Robolectric through AppDriver, mostly after logging in through the
 * real form. The tests cover the login form's checks, logout, the profile and nickname change,
 * password change and reset, and avatar uploads. They also cover paged orders and payment, the
 * points mall with coupon exchange and use, saved coupons, favourites and topics, the member's own
 * topics and reviews, and the rule pages. Server state is checked by calling the local server's
 * actions directly through server. Local lists are filled through DatabaseHelper before their page
 * opens. The pages that register broadcast receivers are checked to drop them once left.
 */
package cn.tormerio.shell.tabs.member.layout1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewParent;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import cn.tormerio.base.AppsFragment;
import cn.tormerio.base.database.DatabaseHelper;
import cn.tormerio.base.database.entity.CouponObject;
import cn.tormerio.base.database.entity.ProductGroupObject;
import cn.tormerio.base.database.entity.ProductShopObject;
import cn.tormerio.base.forum.ForumDetailFragment;
import cn.tormerio.base.orderpay.OrderPayFragment;
import cn.tormerio.base.product_level3.GroupBuyDetailFragment;
import cn.tormerio.base.product_level3.Product_Level3Layout1ShopDetailFragment;
import cn.tormerio.base.utilities.AppUtils;
import cn.tormerio.base.utilities.ConfigUtils;
import cn.tormerio.base.vo.AppsProjectInfo;
import cn.tormerio.launcher.AppDriver;
import cn.tormerio.shell.ningxiameishibaoO2O.R;
import cn.tormerio.shell.base.sqphoto_info.InformationDetailFragment;
import cn.tormerio.shell.home_page.base.coupon.CouponDetailFragment;
import cn.tormerio.shell.tabs.member.layout1.couponcode.CouponExchangeFragment;
import cn.tormerio.shell.tabs.member.layout1.couponcode.UsedCouponFragment;
import cn.tormerio.shell.tabs.member.layout1.order.MemberLayout1_MyOrderFragment;
import cn.tormerio.shell.tabs.member.layout1.order.OrderDetailFragment;

/** The member tab, opened from home layout 2's second button: login, the account pages and the points mall. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MemberTabTest {
    private final AppDriver driver = new AppDriver();

    @After
    public void tearDown() {
        driver.stop();
    }

    private void openMemberTab() {
        driver.start(true, 38.4872, 106.2309);
        driver.settle();
        driver.tap("下次再说");
        driver.tap("会员");
    }

    private void login(String name, String password) {
        driver.type("member_login_name", name);
        driver.type("member_login_password", password);
        driver.tap("登录");
    }

    /**
     * Logs in with the working test account before tapping the named entry of the account menu.
     */
    private void openLoggedIn(String page) {
        openMemberTab();
        login("13800000001", "123456");
        driver.tap(page);
    }

    private static String login(String key) {
        // Reads a value the login page stored in loginFile, or null when the key is absent.
        return (String) ConfigUtils.readConfig(AppDriver.app(), "loginFile", key, null, 5);
    }

    /** What the replacement server now holds, asked the way the app asks. */
    private static JSONObject server(String action, String query) throws Exception {
        InputStream in = new URL("http://127.0.0.1:18123/Apps123/" + action + ".action?jsoncallback=cb&" + query).openStream();
        String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        in.close();
        // The reply is wrapped in the callback named by jsoncallback=cb. The first three
        // characters and the last are cut off before the JSON object is parsed.
        return JSON.parseObject(body.substring(3, body.length() - 1));
    }

    /** Long-presses the list row that shows this text. */
    private void longPress(String text) {
        // Starts at the view showing the text and walks up its parents. It stops at the first view
        // that takes long clicks itself, or at the row whose parent is an AdapterView.
        for (View v = driver.byText(text);;) {
            if (v.isLongClickable()) {
                v.performLongClick();
                break;
            }
            ViewParent parent = v.getParent();
            if (parent instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) parent;
                int position = list.getPositionForView(v);
                // The row's position is passed both as its position and as its id.
                list.getOnItemLongClickListener().onItemLongClick(list, v, position, position);
                break;
            }
            v = (View) parent;
        }
        driver.settle();
    }

    /** Scrolls a list to its end, where its "load more" footer is. */
    private void scrollToEnd(String listId) {
        ListView list = (ListView) driver.byId(listId);
        // Selecting the last row makes the list lay out its load-more footer so it can be tapped.
        list.setSelection(list.getCount() - 1);
        driver.settle();
    }

    @Test
    public void loginShowsTheAccountMenuAndLogoutReturnsToTheForm() {
        openMemberTab();
        driver.tap("登录");
        // Each empty field is refused with its own toast before anything is sent.
        assertEquals("请输入手机号或用户名", AppDriver.toast());
        login("13800000001", "");
        assertEquals("请输入密码", AppDriver.toast());
        login("13800000001", "111111");
        // A wrong password is reported in a dialog rather than a toast, and the member stays
        // logged out.
        assertTrue(driver.shows("密码错误"));
        driver.tap("确定");
        assertFalse(AppUtils.isLogin(AppDriver.app()));

        login("13800000001", "123456");
        assertTrue(driver.shows("张三"));
        assertTrue(driver.shows("积分：350"));
        assertEquals("m001", login("memberId"));
        // A successful login stores the member id and a 36-character token.
        assertEquals(36, ((String) ConfigUtils.readConfig(AppDriver.app(), "tokenFile", "token", "", 5)).length());

        driver.tap("退出登录");
        driver.tap("确定");
        assertTrue(driver.shows("登录"));
        assertFalse(driver.shows("退出登录"));
        assertFalse(AppUtils.isLogin(AppDriver.app()));
        // Logging out removes the token as well as the login state.
        assertNull(ConfigUtils.readConfig(AppDriver.app(), "tokenFile", "token", null, 5));
        // The saved user name works as a login name too.
        login("张三", "123456");
        assertTrue(driver.shows("积分：350"));
    }

    @Test
    public void profileShowsTheMemberAndStoresANewName() throws Exception {
        openLoggedIn("个人资料");
        for (String text : new String[] { "13800000001", "张三", "zhangsan@example.com" }) {
            assertTrue(text, driver.shows(text));
        }
        driver.tap("micro_mall_member_userinformation_username");
        // Eleven Chinese characters are refused under a twenty-character limit, so the check
        // counts each such character as more than one.
        driver.type("et_modify_ssname", "一二三四五六七八九十百");
        driver.tap("确定");
        assertEquals("昵称不能超过20个字符", AppDriver.toast());
        // The refused name never reaches the server.
        assertEquals("张三", server("tabs_getMember", "memberId=m001").getString("surname"));
        driver.type("et_modify_ssname", "张三丰");
        driver.tap("确定");
        // A second confirm is needed before the profile page is back.
        driver.tap("确定");
        assertTrue(driver.current() instanceof MemberInfoFragment);
        assertTrue(driver.shows("张三丰"));
        assertEquals("张三丰", server("tabs_getMember", "memberId=m001").getString("surname"));
        // without the network the profile stays empty and its name row opens nothing
        driver.network(false);
        driver.back();
        driver.tap("个人资料");
        driver.tap("micro_mall_member_userinformation_username");
        assertTrue(driver.current() instanceof MemberInfoFragment);
    }

    @Test
    public void passwordChangeNeedsTheOldPasswordAndSixToSixteenCharacters() {
        openLoggedIn("修改密码");
        driver.type("micro_mall_member_layout1_account_change_current_password", "000000");
        driver.type("micro_mall_member_layout1_account_change_new_password", "abc");
        driver.type("micro_mall_member_layout1_account_change_sure_password", "abc");
        driver.tap("确定");
        // The length rule of six to sixteen characters is checked before the old password is.
        assertEquals("密码长度为6～16个字符", AppDriver.toast());
        driver.type("micro_mall_member_layout1_account_change_new_password", "abcdef");
        driver.type("micro_mall_member_layout1_account_change_sure_password", "abcdef");
        driver.tap("确定");
        assertEquals("原密码错误", AppDriver.toast());
        driver.type("micro_mall_member_layout1_account_change_current_password", "123456");
        driver.tap("确定");
        assertEquals("修改密码成功", AppDriver.toast());
        assertTrue(driver.current() instanceof MemberLayout1Fragment);
        // The new password replaces the saved one in loginFile.
        assertEquals("abcdef", login("password"));

        driver.tap("退出登录");
        driver.tap("确定");
        // After logout, the login form is filled with the saved new password.
        assertTrue(driver.shows("abcdef"));
        login("13800000001", "123456");
        assertTrue(driver.shows("密码错误"));
        driver.tap("确定");
        login("13800000001", "abcdef");
        assertTrue(driver.shows("退出登录"));
    }

    @Test
    public void forgottenPasswordChecksTheEmailThenShowsTheServersAnswer() {
        openMemberTab();
        driver.tap("忘记密码？");
        driver.type("micro_mall_et_forget_email", "zhangsan@");
        driver.tap("确定");
        // The email format is checked before the server is asked.
        assertEquals("邮箱格式不正确", AppDriver.toast());
        driver.type("micro_mall_et_forget_email", "nobody@example.com");
        driver.tap("确定");
        assertEquals("该邮箱未注册", AppDriver.toast());
        assertTrue(driver.current() instanceof ForgetPasswordFragment);
        // Surrounding spaces are trimmed before the address is sent.
        driver.type("micro_mall_et_forget_email", " zhangsan@example.com ");
        driver.tap("确定");
        assertEquals("重置密码邮件已发送，请查收", AppDriver.toast());
        assertTrue(driver.current() instanceof MemberLayout1Fragment);
    }

    /** Lets the app run until the condition holds (the avatar chain runs on several threads), or fails. */
    private void waitFor(Callable<Boolean> condition) throws Exception {
        // Settles up to twenty times, stopping once the condition holds, then asserts it.
        for (int i = 0; i < 20 && !condition.call(); i++) {
            driver.settle();
        }
        assertTrue(condition.call());
    }

    private static String headPortrait() throws Exception {
        return server("tabs_getMember", "memberId=m001").getString("headPortrait");
    }

    private void waitForPicture(final String imageId) throws Exception {
        waitFor(() -> ((ImageView) driver.byId(imageId)).getDrawable() instanceof BitmapDrawable);
    }

    /** Picks a JPEG from the "gallery" for the request the app made. */
    private void pickPicture() throws Exception {
        // The last outgoing intent must be the gallery request that the picked file answers.
        assertEquals(Intent.ACTION_GET_CONTENT, driver.externalIntents.get(driver.externalIntents.size() - 1).getAction());
        File file = new File(AppDriver.app().getCacheDir(), "picked.jpg");
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GREEN);
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        driver.pick(file);
        // The upload is done once the server's head portrait points into its upload images.
        waitFor(() -> headPortrait().startsWith("http://127.0.0.1:18123/images/upload"));
    }

    @Test
    public void avatarFromTheGalleryIsUploadedAndShownOnTheAccountMenu() throws Exception {
        // The account menu's head image asks for a picture at once, without the gallery or camera
        // choice the profile page offers.
        openLoggedIn("member_head");
        pickPicture();
        waitForPicture("member_head");
    }

    @Test
    public void profileAvatarFromTheGalleryIsUploadedAndShown() throws Exception {
        openLoggedIn("个人资料");
        driver.tap("car_member_head_image");
        driver.tap("相册");
        pickPicture();
        waitFor(() -> driver.shows("提交成功"));
        driver.tap("确定");
        waitForPicture("car_member_head_image");
    }

    @Test
    public void ordersListPageByPageOpenTheirDetailAndThePayButtonOpensPayment() {
        openLoggedIn("我的订单");
        assertTrue(driver.shows("星光KTV欢唱3小时"));
        assertTrue(driver.shows("已过期"));
        assertTrue(driver.shows("已预定"));
        // A page holds five orders. Loading more adds the sixth.
        assertEquals(5, driver.rows("OtoMyorder_listView"));
        scrollToEnd("OtoMyorder_listView");
        driver.tap("加载更多");
        assertEquals(6, driver.rows("OtoMyorder_listView"));
        assertTrue(driver.shows("小天鹅火锅双人套餐"));
        // back on the unpaid tab before the paid orders arrive: they are not listed there
        AppDriver.click(driver.byText("已付款"));
        AppDriver.click(driver.byText("未付款"));
        driver.settle();
        assertEquals(6, driver.rows("OtoMyorder_listView"));
        assertFalse(driver.shows("万达影城2D电影票"));
        driver.tap("已付款");
        assertEquals(2, driver.rows("OtoMyorder_listView"));
        assertTrue(driver.shows("万达影城2D电影票"));
        // The label appears three times: once on the tab and once on each of the two paid rows.
        assertEquals(3, Collections.frequency(driver.texts(), "已付款"));
        // Paid rows have no pay button.
        assertFalse(driver.shows("在线支付"));
        driver.tap("未付款");

        driver.tap("老马家双人手抓羊肉套餐");
        assertTrue(driver.current() instanceof OrderDetailFragment);
        assertTrue(((TextView) driver.byId("order_detail_text")).getText().toString()
                .contains("订单号：202403020002\n商品：老马家双人手抓羊肉套餐\n数量：2\n单价：￥98.0\n总价：￥196.0\n状态：未付款"));
        driver.tap("返回");

        // The pay button opens the payment page with the order's id, number, quantity and total as
        // arguments.
        driver.tap("在线支付");
        AppsFragment pay = driver.current();
        assertTrue(pay instanceof OrderPayFragment);
        assertEquals("member", pay.getArguments().getString("from"));
        assertEquals("o006", pay.getArguments().getString("orderId"));
        assertEquals("202403060006", pay.getArguments().getString("orderNo"));
        assertEquals(1, pay.getArguments().getInt("num"));
        assertEquals("59.0", pay.getArguments().getString("allMoney"));
    }

    @Test
    public void anOrderWhoseGroupBuyTimedOutIsNotPaid() {
        openLoggedIn("我的订单");
        View row = driver.byText("红汤100元代金券");
        // Walks up from the row's text to the list row so the pay button of that row is found.
        while (!(row.getParent() instanceof ListView)) {
            row = (View) row.getParent();
        }
        AppDriver.click(row.findViewById(R.id.pay));
        driver.settle();
        assertEquals("该团购订单已过期！", AppDriver.toast());
        assertTrue(driver.current() instanceof MemberLayout1_MyOrderFragment);
        // the page left listens to no broadcast
        driver.back();
        // Once the page is left, no receiver is registered for the payment broadcast.
        assertTrue(shadowOf(AppDriver.app()).getReceiversForIntent(new Intent("Product_OrderPayFragment")).isEmpty());
    }

    @Test
    public void pointsMallExchangesACouponForPointsAndTheCouponIsUsedOnce() throws Exception {
        openLoggedIn("积分商城");
        assertTrue(driver.shows("积分：350"));
        assertTrue(driver.shows("5折优惠券"));
        driver.tap("代金券");
        assertTrue(driver.shows("50元代金券"));
        // The category filter keeps only vouchers. The search then matches by the typed text
        // across all categories.
        assertFalse(driver.shows("8折优惠券"));
        driver.tap("全部");
        driver.tap("搜索");
        driver.type("search_editText", "8折");
        driver.tap("searchBtn");
        assertTrue(driver.shows("8折优惠券"));
        assertFalse(driver.shows("50元代金券"));

        driver.tap("兑换");
        // The first tap opens the coupon's exchange page and the second asks to exchange.
        driver.tap("兑换");
        driver.tap("确定");
        assertTrue(driver.current() instanceof UsedCouponFragment);
        // Worked number: 350 points before, 270 after, so this coupon cost 80 points. The server
        // holds the same score.
        assertTrue(driver.shows("270"));
        assertEquals("270", server("tabs_getMember", "memberId=m001").getString("score"));
        driver.tap("使用");
        driver.tap("确定");
        assertTrue(driver.shows("已使用"));
        // After use, the button shows used and no longer takes clicks.
        assertFalse(driver.byId("member_used").isClickable());
        driver.tap("back");
        driver.tap("back");
        assertTrue(driver.shows("积分：270"));
        // the pages left listen to no broadcast
        driver.back();
        // The exchange broadcast's action carries the app id. Once the pages are left, no receiver
        // is registered for it.
        assertTrue(shadowOf(AppDriver.app()).getReceiversForIntent(new Intent("changeSuccess" + AppsProjectInfo.getInstance(AppDriver.app()).appID)).isEmpty());
    }

    @Test
    public void aCouponUsedMeanwhileIsNotShownUsedWhenTheServerRefuses() throws Exception {
        openLoggedIn("积分商城");
        driver.tap("代金券");
        driver.tap("兑换");
        driver.tap("兑换");
        driver.tap("确定");
        assertTrue(driver.current() instanceof UsedCouponFragment);
        // used at the shop before the member taps it here
        server("mctab_editMemberCoupon", "id=" + driver.current().getArguments().getString("memberCouponId"));
        driver.tap("使用");
        driver.tap("确定");
        assertFalse(driver.shows("已使用"));
        // The server's refusal leaves the button usable and not marked used.
        assertTrue(driver.byId("member_used").isClickable());
    }

    @Test
    public void exchangingWithTooFewPointsIsRefused() throws Exception {
        openLoggedIn("积分商城");
        driver.tap("兑换");
        assertTrue(driver.shows("5折优惠券"));
        driver.tap("兑换");
        driver.tap("确定");
        // The refusal leaves the score untouched on the server as well.
        assertEquals("可用积分不足", AppDriver.toast());
        assertTrue(driver.current() instanceof CouponExchangeFragment);
        assertEquals("350", server("tabs_getMember", "memberId=m001").getString("score"));
    }

    @Test
    public void savedCouponsListOpenAndDeleteOnLongPress() throws Exception {
        openMemberTab();
        login("13800000001", "123456");
        CouponObject coupon = new CouponObject();
        coupon.setRecordId("cp01");
        coupon.setMemberId("m001");
        coupon.setTitle("50元代金券");
        coupon.setCouponEndDate("2025-12-31");
        // The saved-coupon list reads the local database, so the coupon is inserted before the
        // page opens.
        new DatabaseHelper(AppDriver.app()).getSimpleCoupon().create(coupon);
        driver.tap("我的优惠券");
        assertTrue(driver.shows("2025-12-31"));
        driver.tap("50元代金券");
        assertTrue(driver.current() instanceof CouponDetailFragment);
        assertEquals("cp01", driver.current().getArguments().getString("id"));
        driver.tap("返回");
        longPress("50元代金券");
        driver.tap("确定");
        assertFalse(driver.shows("50元代金券"));
        // A long press and confirm delete the row from the database, not only from the list.
        assertEquals(0, new DatabaseHelper(AppDriver.app()).getSimpleCoupon().countOf());
    }

    @Test
    public void favouritesListShopsGroupBuysAndArticlesOpenThemAndDeleteOnLongPress() throws Exception {
        openMemberTab();
        login("13800000001", "123456");
        DatabaseHelper database = new DatabaseHelper(AppDriver.app());
        ProductShopObject shop = new ProductShopObject();
        shop.setRecordId("b03");
        shop.setCustomizeTabId("10010");
        shop.setMemberId("m001");
        shop.setBranchName("小天鹅火锅");
        shop.setAddress("鼓楼南街1号");
        database.getProductShop().create(shop);
        ProductGroupObject group = new ProductGroupObject();
        group.setRecordId("p04");
        group.setCustomizeTabId("10001");
        group.setMemberId("m001");
        group.setProductName("小天鹅火锅双人套餐");
        group.setPrice("128");
        database.getProductGroup().create(group);
        // Articles are inserted with raw SQL into the information table.
        database.getInformation().executeRaw("insert into information (recordId, customizeTabId, memberId, title, briefDescription)"
                + " values (?, ?, ?, ?, ?)", "a01", "10009", "m001", "银川美食地图", "十家老字号");

        driver.tap("我的收藏");
        assertTrue(driver.shows("鼓楼南街1号"));
        driver.tap("小天鹅火锅");
        assertTrue(driver.current() instanceof Product_Level3Layout1ShopDetailFragment);
        assertEquals("b03", driver.current().getArguments().getString("Id"));
        driver.tap("返回");
        longPress("小天鹅火锅");
        driver.tap("确定");
        // Each kind of favourite is deleted in its own tab, and its list is then empty.
        assertEquals(0, driver.rows("OtoMycollect_listView"));

        driver.tap("团购");
        assertTrue(driver.shows("￥128"));
        driver.tap("小天鹅火锅双人套餐");
        assertTrue(driver.current() instanceof GroupBuyDetailFragment);
        assertEquals("p04", driver.current().getArguments().getString("id"));
        driver.tap("返回");
        driver.tap("团购");
        longPress("小天鹅火锅双人套餐");
        driver.tap("确定");
        assertEquals(0, driver.rows("OtoMycollect_listView"));

        driver.tap("文章");
        assertTrue(driver.shows("十家老字号"));
        driver.tap("银川美食地图");
        assertTrue(driver.current() instanceof InformationDetailFragment);
        assertEquals("a01", driver.current().getArguments().getString("id"));
        driver.tap("返回");
        driver.tap("文章");
        longPress("银川美食地图");
        driver.tap("确定");
        assertEquals(0, driver.rows("OtoMycollect_listView"));
        // All three favourite tables are empty at the end.
        assertEquals(0, database.getProductShop().countOf() + database.getProductGroup().countOf() + database.getInformation().countOf());
    }

    @Test
    public void aTopicSavedFromItsDetailIsListedOpensAndIsDeletedOnLongPress() {
        openLoggedIn("我的话题");
        driver.tap("八宝茶怎么泡");
        assertTrue(driver.current() instanceof ForumDetailFragment);
        // The detail line shows the post time with 41 reads and 4 replies.
        assertTrue(driver.shows("2024-03-04 09:30:00 阅读 41 回复 4"));
        driver.tap("收藏");
        assertTrue(driver.shows("取消收藏"));
        driver.tap("返回");
        // Back on the topic list, the read count of 41 is shown.
        assertTrue(driver.shows("41"));
        driver.tap("返回");
        driver.tap("收藏的话题");
        assertTrue(driver.shows("八宝茶的配料和冲泡方法。"));
        driver.tap("八宝茶怎么泡");
        assertTrue(driver.current() instanceof ForumDetailFragment);
        // A topic opened from the saved list passes type "1" to the detail page.
        assertEquals("1", driver.current().getArguments().getString("type"));
        driver.tap("返回");
        longPress("八宝茶怎么泡");
        driver.tap("确定");
        assertFalse(driver.shows("八宝茶怎么泡"));
        // Deleting the only saved topic leaves the empty-list text.
        assertTrue(driver.shows("暂无数据"));
    }

    @Test
    public void myTopicsAndReviewsListPageByPageAndDelete() throws Exception {
        openLoggedIn("我的话题");
        assertTrue(driver.shows("置顶"));
        assertEquals(5, driver.rows("myforum_listView"));
        scrollToEnd("myforum_listView");
        driver.tap("加载更多");
        assertEquals(6, driver.rows("myforum_listView"));
        longPress("周末去沙湖吃什么");
        driver.tap("确定");
        assertEquals(5, driver.rows("myforum_listView"));
        // The deletion reaches the server: its count drops from six to five.
        assertEquals(5, server("forum_getTopicByPage", "memberId=m001").getIntValue("count"));
        driver.tap("返回");

        driver.tap("我的点评");
        assertTrue(driver.shows("国风羊杂碎"));
        // The rating is drawn as a row of stars.
        assertTrue(driver.shows("★★★★☆"));
        assertEquals(5, driver.rows("member_review_listView"));
        scrollToEnd("member_review_listView");
        driver.tap("加载更多");
        assertEquals(6, driver.rows("member_review_listView"));
        longPress("手抓肉质鲜嫩，蘸料很香。");
        driver.tap("确定");
        assertEquals(5, driver.rows("member_review_listView"));
        // The server's review count also drops to five.
        assertEquals(5, server("tabs_getCommentList", "memberId=m001&branch=1").getIntValue("count"));
    }

    @Test
    public void rulesAndVipPagesShowTheirText() {
        openLoggedIn("会员规则");
        // The rule texts are loaded into WebViews with loadDataWithBaseURL, so the shadow's last
        // load is inspected.
        assertTrue(shadowOf((WebView) driver.byId("rules_webview")).getLastLoadDataWithBaseURL().data.contains("预存满500元赠送50元"));
        driver.tap("返回");
        driver.tap("会员权益");
        assertTrue(shadowOf((WebView) driver.byId("webView_detail_vip")).getLastLoadDataWithBaseURL().data.contains("金卡会员权益"));
    }
}
