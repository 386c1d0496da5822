/*
 * Drives the member card tab under Robolectric through AppDriver. Most tests start the app, write
 * a member id where the login page keeps it, and tap the card tab. From there they cover the daily
 * sign-in and its points, the paged points records, the two rule pages, and the store list
 * filtered by city with its detail and map. Other tests cover the logged-out fallback to the login
 * page and the dialog shown when the server is absent.
 */
package cn.tormerio.shell.tabs.cardno.layout1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityThread;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import cn.tormerio.base.AppsFragmentActivity;
import cn.tormerio.base.utilities.ConfigUtils;
import cn.tormerio.launcher.AppDriver;
import cn.tormerio.shell.tabs.member.layout1.MemberLayout1Fragment;

/** The member card tab, opened from home layout 2's fourth button: sign-in, points, rules and the stores. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CardNoTabTest {
    private final AppDriver driver = new AppDriver();

    @After
    public void tearDown() {
        driver.stop();
    }

    /** Starts the app, logs member m001 in (as the login page saves it) and opens the card tab. */
    private void openCard(boolean withServer) {
        driver.start(withServer, 38.4872, 106.2309);
        driver.settle();
        // The member id is saved after start but before the tab is tapped. The card tab then finds
        // a logged-in member without going through the login form.
        ConfigUtils.saveConfig(AppDriver.app(), "loginFile", "memberId", "m001", 5, true);
        if (withServer) {
            driver.tap("下次再说");
        }
        driver.tap("会员卡");
    }

    private int background(String idName) {
        // Reads the flag view's background colour. The cast assumes the background is a plain
        // ColorDrawable.
        return ((ColorDrawable) driver.byId(idName).getBackground()).getColor();
    }

    @Test
    public void signInGivesItsPointsOnceADay() {
        openCard(true);
        assertTrue(driver.shows("张三"));
        assertTrue(driver.shows("积分：350"));
        assertTrue(driver.shows("预存款：200.00元"));
        driver.tap("每日签到");
        driver.tap("签到");
        // Worked number: the 350 points shown before, plus the 5 for signing in, gives the 355
        // checked after going back.
        assertEquals("签到成功，获得5积分", ShadowToast.getTextOfLatestToast());
        assertTrue(driver.shows("今日已签到"));
        // leaving the app and coming back tells of the sign-in no second time
        int toasts = ShadowToast.shownToastCount();
        // Pausing and resuming the activity directly through the instrumentation stands in for
        // leaving the app and returning. The toast count must not grow.
        ActivityThread.currentActivityThread().getInstrumentation().callActivityOnPause(driver.activity());
        ActivityThread.currentActivityThread().getInstrumentation().callActivityOnResume(driver.activity());
        driver.settle();
        assertEquals(toasts, ShadowToast.shownToastCount());
        driver.back();
        assertTrue(driver.shows("积分：355"));

        driver.tap("每日签到");
        // Once signed in for the day, the sign-in page no longer offers the sign-in button.
        // Tapping the done label only toasts.
        assertFalse(driver.shows("签到"));
        driver.tap("今日已签到");
        assertEquals("今天已经签到过了，明天再来吧", ShadowToast.getTextOfLatestToast());
        driver.back();
        driver.tap("积分明细");
        assertTrue(driver.shows("355"));
        // The earned total rises from +450 to +455 with the new sign-in record.
        assertTrue(driver.shows("+455"));
    }

    @Test
    public void pointsShowTheTotalsAndTheRecordsPageByPage() {
        openCard(true);
        driver.tap("积分明细");
        assertTrue(driver.shows("350"));
        assertTrue(driver.shows("+450"));
        assertTrue(driver.shows("-100"));
        // The first page holds five records. The second page adds two (5 + 2 = 7), and as it is
        // the last page, the load-more footer goes away.
        assertEquals(5, driver.rows("car_no_code_integration_listView"));
        assertTrue(driver.shows("兑换优惠券"));
        driver.tap("加载更多");
        assertEquals(7, driver.rows("car_no_code_integration_listView"));
        assertTrue(driver.shows("2014-06-01 12:30:00"));
        assertFalse(driver.shows("加载更多"));
        // the pre-deposit record is not a points record
        assertFalse(driver.shows("预存款充值"));
    }

    @Test
    public void rulesShowTheirTexts() {
        openCard(true);
        driver.tap("积分规则");
        assertTrue(shadowOf((WebView) driver.byId("car_no_webview")).getLastLoadDataWithBaseURL().data.contains("每日签到得5分"));
        driver.back();
        driver.tap("预存款规则");
        assertTrue(shadowOf((WebView) driver.byId("rules_webview")).getLastLoadDataWithBaseURL().data.contains("预存满500元赠送50元"));
    }

    @Test
    public void storesOfTheChosenCityTheirDetailAndTheMap() {
        openCard(true);
        driver.tap("门店查询");
        assertEquals(5, driver.rows("company_listView"));
        driver.tap("选择城市");
        driver.tap("下拉刷新");
        assertTrue(driver.shows("下拉刷新"));
        driver.tap("石嘴山");
        // Five stores in all: one in the second city and three in the first.
        assertEquals(1, driver.rows("company_listView"));
        assertTrue(driver.shows("塞上会员店(大武口)"));
        driver.tap("石嘴山");
        driver.tap("银川");
        assertEquals(3, driver.rows("company_listView"));
        assertFalse(driver.shows("塞上会员店(大武口)"));

        driver.tap("塞上会员店(鼓楼)");
        ViewPager pager = (ViewPager) driver.byId("car_no_viewPager");
        // The store detail pager holds three pictures with one indicator child per picture, and
        // the first picture is already drawn.
        assertEquals(3, pager.getAdapter().getCount());
        assertNotNull(((ImageView) pager.getChildAt(0)).getDrawable());
        assertEquals(3, ((ViewGroup) driver.byId("indicate_linearlayou")).getChildCount());
        assertTrue(driver.shows("会员卡9折，生日当天赠长寿面。"));
        // The two flag views are told apart only by their background colours.
        assertEquals(0xFFFF8F00, background("image_vip"));
        assertEquals(0xFFCCCCCC, background("image_stop"));
        driver.tap("back_select");

        // The map lists only the chosen city's three stores, not the store from the other city.
        driver.tap("地图");
        assertNotNull(driver.byId("mapView"));
        assertTrue(driver.shows("门店地图"));
        for (String store : new String[] { "塞上会员店(鼓楼)", "塞上会员店(万达)", "塞上会员店(西夏)" }) {
            assertTrue(store, driver.shows(store));
        }
        assertFalse(driver.shows("塞上会员店(利通)"));
    }

    @Test
    public void loggedOutTheCardTabOpensTheMemberLogin() {
        // No member id is saved here, so the card tab falls back to the member login fragment
        // instead of the card.
        driver.start(true, 38.4872, 106.2309);
        driver.settle();
        driver.tap("下次再说");
        driver.tap("会员卡");
        assertTrue(((AppsFragmentActivity) driver.activity()).GetCurrentFragment() instanceof MemberLayout1Fragment);
        assertTrue(driver.shows("登录"));
        assertFalse(driver.shows("每日签到"));
    }

    @Test
    public void withoutTheServerTheCardSaysSoInADialog() {
        openCard(false);
        assertTrue(driver.shows("网络不给力，请稍后重试"));
        // Confirming closes the network dialog and leaves the card's store entry on screen.
        driver.tap("确定");
        assertFalse(driver.shows("网络不给力，请稍后重试"));
        assertTrue(driver.shows("门店查询"));
    }
}
