/*
 * Tests home layout 14, which hosts every tab as an embedded activity in a LocalActivityManager.
 * start saves the city when one is given, launches at a fixed location and dismisses the opening
 * prompt. tab() reaches the embedded tab through the host's private "manager" field, and current()
 * returns the top fragment of that tab, which nearly every assertion relies on. The tests cover
 * the home tab's branches and group-buys, the exit prompt, choosing a city, categories, shop
 * search, coupons (collect, share, login-then-collect, refresh failure) and pushed tabs. tearDown
 * stops the driver after each test.
 */
package cn.tormerio.shell.home_page.layout14;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.LocalActivityManager;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import cn.tormerio.apn.client.NotificationMessage;
import cn.tormerio.apn.client.PushChannel;
import cn.tormerio.base.AppsFragment;
import cn.tormerio.base.AppsFragmentContainerActivity;
import cn.tormerio.base.database.DatabaseHelper;
import cn.tormerio.base.product_level3.GroupBuyDetailFragment;
import cn.tormerio.base.product_level3.Product_Level3Layout1ShopDetailFragment;
import cn.tormerio.base.product_level3.ShopListFragment;
import cn.tormerio.base.utilities.AppUtils;
import cn.tormerio.base.utilities.ConfigUtils;
import cn.tormerio.launcher.AppDriver;
import cn.tormerio.shell.home_page.base.coupon.CouponDetailFragment;
import cn.tormerio.shell.home_page.base.coupon.CouponListFragment;
import cn.tormerio.shell.tabs.product_level3.layout1.Product_Level3Layout1Fragment;

/** Home layout 14: the O2O tab host, its home tab, city list, categories, shop search and coupons. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomePageLayout14Test {
    private final AppDriver driver = new AppDriver();

    @After
    public void tearDown() {
        driver.stop();
    }

    /** Starts the app in Yinchuan with home layout 14; city is the saved city ({name, id}) or null. */
    private Home_PageLayout14FragmentActivity start(String... city) {
        // With a city given, both name and id are saved before launch so the app reads them at
        // start. With none saved, the city list comes first.
        if (city.length > 0) {
            ConfigUtils.saveConfig(AppDriver.app(), "cache.data", "LocatCity", city[0], 5, true);
            ConfigUtils.saveConfig(AppDriver.app(), "cache.data", "LocatCityId", city[1], 5, true);
        }
        driver.start(true, 38.4872, 106.2309, "layout14");
        driver.settle();
        // Dismisses the prompt shown at start so the tab host underneath can be used.
        driver.tap("下次再说");
        return (Home_PageLayout14FragmentActivity) driver.activity();
    }

    /** The tab shown in the host. */
    private AppsFragmentContainerActivity tab() {
        // The host keeps its LocalActivityManager in a private field named "manager", read here by
        // reflection. Renaming that field breaks every test that uses tab(). Any reflective
        // failure is rethrown unchecked.
        try {
            Field manager = Home_PageLayout14FragmentActivity.class.getDeclaredField("manager");
            manager.setAccessible(true);
            return (AppsFragmentContainerActivity) ((LocalActivityManager) manager.get(driver.activity())).getCurrentActivity();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private AppsFragment current() {
        return tab().GetCurrentFragment();
    }

    private static String saved(String key) {
        return (String) ConfigUtils.readConfig(AppDriver.app(), "cache.data", key, "", 5);
    }

    @Test
    public void theHostShowsItsTabsAndTheHomeTabListsBranchesAndGroupBuysThatOpenTheirDetail() {
        Home_PageLayout14FragmentActivity home = start("银川", "190");
        List<String> texts = driver.texts();
        assertTrue(texts.containsAll(Arrays.asList("首页", "团购", "会员", "微商城", "会员卡", "更多")));
        assertTrue(current() instanceof Home_PageLayout14Fragment);
        // The embedded tab's parent is the host itself, which shows the tab runs inside the host
        // and not as a separate activity.
        assertSame(home, tab().getParent());
        // the city, the most read branches of the city with their distance, the most bought group-buys
        assertTrue(texts.contains("银川"));
        // Branches are listed by how often they are read, so 万达影城 must come before this branch.
        int branch = texts.indexOf("老马家手抓羊肉");
        assertTrue(texts.indexOf("万达影城") < branch);
        // The distance sits seven texts after the branch name. A change to the cell's text views
        // shifts this offset.
        assertEquals("100m", texts.get(branch + 7));
        // A branch of another city must not appear for the saved city.
        assertFalse(texts.contains("石嘴山羊肉馆"));
        assertTrue(texts.indexOf("万达影城2D电影票") < texts.indexOf("老马家双人手抓羊肉套餐"));
        driver.tap("万达影城");
        assertTrue(current() instanceof Product_Level3Layout1ShopDetailFragment);
        // Shop detail takes its id under "Id", while group-buy detail below uses "id".
        assertEquals("b07", current().getArguments().get("Id"));
        driver.back();
        driver.tap("老马家双人手抓羊肉套餐");
        assertTrue(current() instanceof GroupBuyDetailFragment);
        assertEquals("p01", current().getArguments().get("id"));
        // another tab: its own screen in the host; the member card tab opens the member tab when logged out
        driver.tap("团购");
        assertTrue(current() instanceof Product_Level3Layout1Fragment);
        assertSame(home, tab().getParent());
        driver.tap("会员卡");
        // Logged out, the member card tab loads the member layout fragment. isFromCardNo is read
        // with a default of true, so the check passes only if the extra is present and false.
        assertEquals("cn.tormerio.shell.tabs.member.layout1.MemberLayout1Fragment", tab().getIntent().getStringExtra("fragment"));
        assertFalse(tab().getIntent().getBooleanExtra("isFromCardNo", true));
        driver.tap("首页");
        // Each tab keeps its own stack, so coming back to 首页 shows the group-buy detail left on
        // top.
        assertTrue(current() instanceof GroupBuyDetailFragment);
    }

    @Test
    public void backAtTheHomeRootAsksToExitAndSureClosesTheApp() {
        start("银川", "190");
        // Back at the home root asks before exiting instead of finishing straight away.
        driver.back();
        assertTrue(driver.texts().contains("确定要退出吗？"));
        driver.tap("确定");
        // After 确定 there is no activity left.
        assertNull(driver.activity());
    }

    @Test
    public void withNoCityTheCityListComesFirstAndAPickedCityIsSavedAndReloadsTheHomeTab() {
        // No arguments, so no city is saved before launch.
        start();
        assertTrue(driver.texts().containsAll(Arrays.asList("吴忠", "石嘴山", "银川")));
        // the first city is the default until one is picked
        assertEquals("吴忠", saved("LocatCity"));
        // no tab bar and no way back until a city is picked
        assertNull(driver.byId("homepage14_tab_bar"));
        assertNull(driver.byId("backButton"));
        // Picking a city saves both its name and its id, here 191, and loads the home tab for it.
        driver.tap("石嘴山");
        assertEquals("石嘴山", saved("LocatCity"));
        assertEquals("191", saved("LocatCityId"));
        assertTrue(current() instanceof Home_PageLayout14Fragment);
        assertNotNull(driver.byId("homepage14_tab_bar"));
        List<String> texts = driver.texts();
        assertTrue(texts.contains("石嘴山羊肉馆"));
        assertTrue(texts.contains("石嘴山羊肉馆家庭套餐"));
        assertFalse(texts.contains("万达影城"));
        // The city field reopens the list, and picking another city reloads the branches for that
        // city.
        driver.tap("homepage14_city");
        driver.tap("银川");
        assertEquals("190", saved("LocatCityId"));
        texts = driver.texts();
        assertTrue(texts.contains("万达影城"));
        assertFalse(texts.contains("石嘴山羊肉馆"));
    }

    @Test
    public void withNoDeviceLocationTheBranchesAndFoundShopsShowWithoutADistance() {
        start("银川", "190");
        // Removing the stored device location after start makes the next load run with no
        // position.
        AppDriver.app().getSharedPreferences("cache.data", Context.MODE_PRIVATE).edit().remove("UserLocationLatitude")
                .remove("UserLocationLongitude").commit();
        driver.tap("homepage14_city");
        driver.tap("银川");
        assertTrue(driver.texts().contains("万达影城"));
        // Without a position no distance is shown, but the branches still list.
        assertFalse(driver.texts().contains("2.5km"));
        driver.tap("找商家");
        driver.type("et_homepage_search", "羊肉");
        driver.tap("img_search_homepage");
        assertTrue(driver.texts().contains("老马家手抓羊肉"));
    }

    @Test
    public void aCategoryOpensTheShopListOfThatCategory() {
        start("银川", "190");
        driver.tap("全部分类");
        assertTrue(driver.texts().containsAll(Arrays.asList("美食", "休闲娱乐")));
        // Unlike the first-run city list, the category list offers a back button.
        assertNotNull(driver.byId("backButton"));
        driver.tap("休闲娱乐");
        assertTrue(current() instanceof ShopListFragment);
        // The tapped category reaches the shop list as its code argument.
        assertEquals("c2", current().getArguments().getString("code"));
        List<String> texts = driver.texts();
        assertTrue(texts.contains("星光KTV"));
        assertFalse(texts.contains("老马家手抓羊肉"));
    }

    @Test
    public void shopSearchPromptsForAnEmptyKeywordAndListsTheShopsOfAKeyword() {
        start("银川", "190");
        driver.tap("找商家");
        // A keyword of only spaces counts as empty, so a toast is shown and the search page stays.
        driver.type("et_homepage_search", "  ");
        driver.tap("img_search_homepage");
        assertEquals("请输入商家名字或地名!", ShadowToast.getTextOfLatestToast());
        assertTrue(current() instanceof SearchFragment);
        driver.type("et_homepage_search", "羊肉");
        driver.tap("img_search_homepage");
        assertTrue(current() instanceof SearchResultFragment);
        List<String> texts = driver.texts();
        assertTrue(texts.contains("老马家手抓羊肉"));
        assertFalse(texts.contains("小天鹅火锅"));
        assertFalse(texts.contains("石嘴山羊肉馆"));
        driver.tap("老马家手抓羊肉");
        assertEquals("b01", current().getArguments().get("Id"));
    }

    @Test
    public void couponsAreListedSearchedOpenedSavedForTheMemberAndShared() throws Exception {
        // The member id and token are saved before launch, so the app starts logged in as m001.
        ConfigUtils.saveConfig(AppDriver.app(), "loginFile", "memberId", "m001", 5, true);
        ConfigUtils.saveConfig(AppDriver.app(), "tokenFile", "token", "t-m001", 5, true);
        start("银川", "190");
        driver.tap("优惠券");
        assertTrue(driver.texts().containsAll(Arrays.asList("老马家手抓羊肉8折券", "小天鹅火锅50元代金券",
                "星光KTV欢唱免费果盘券", "川味小厨20元代金券")));
        driver.tap("searchRelative");
        driver.type("et_homepage_search", "火锅");
        driver.tap("img_search_homepage");
        List<String> texts = driver.texts();
        assertTrue(texts.contains("小天鹅火锅50元代金券"));
        assertFalse(texts.contains("老马家手抓羊肉8折券"));
        driver.tap("小天鹅火锅50元代金券");
        assertTrue(current() instanceof CouponDetailFragment);
        assertTrue(driver.texts().contains("2030-10-31"));
        // A saved coupon row is found by its record id together with the member id.
        Map<String, Object> keys = new HashMap<String, Object>();
        keys.put("recordId", "oc02");
        keys.put("memberId", "m001");
        DatabaseHelper db = new DatabaseHelper(AppDriver.app());
        driver.tap("collectSimpleCoupon");
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        assertEquals("小天鹅火锅50元代金券", db.getSimpleCoupon().queryForFieldValues(keys).get(0).getTitle());
        assertTrue(driver.texts().contains("取消收藏"));
        driver.tap("share");
        // The share is wrapped in a chooser, and the ACTION_SEND sits in its EXTRA_INTENT.
        Intent share = driver.externalIntents.get(driver.externalIntents.size() - 1).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        String text = share.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.startsWith("小天鹅火锅50元代金券 有效期至：2030-10-31 单笔消费满200元可用"));
        assertTrue(text, text.endsWith("分享自\"美食O2O\"客户端"));
        driver.tap("取消收藏");
        assertEquals("已取消收藏", ShadowToast.getTextOfLatestToast());
        // Removing the favourite deletes the member's row, not just the label on screen.
        assertTrue(db.getSimpleCoupon().queryForFieldValues(keys).isEmpty());
        driver.tap("back");
        assertTrue(current() instanceof CouponListFragment);
    }

    @Test
    public void aCouponOpenedLoggedOutIsSavedAfterLoggingInFromIt() throws Exception {
        // Logged out, collecting first leads to the login form. After login and back, collecting
        // the same coupon succeeds for m001.
        start("银川", "190");
        driver.tap("优惠券");
        driver.tap("小天鹅火锅50元代金券");
        driver.tap("collectSimpleCoupon");
        driver.type("member_login_name", "13800000001");
        driver.type("member_login_password", "123456");
        driver.tap("登录");
        driver.back();
        driver.tap("collectSimpleCoupon");
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        Map<String, Object> keys = new HashMap<String, Object>();
        keys.put("recordId", "oc02");
        keys.put("memberId", "m001");
        assertEquals(1, new DatabaseHelper(AppDriver.app()).getSimpleCoupon().queryForFieldValues(keys).size());
    }

    @Test
    public void aCouponWithoutDescriptionOpensAndAFailedRefreshStops() {
        start("银川", "190");
        driver.tap("优惠券");
        ListView list = (ListView) driver.byId("coupon_listView");
        // Scrolls to the end of the list so that later coupons load and this cell can be tapped.
        list.setSelection(list.getCount() - 1);
        driver.settle();
        driver.tap("春节特惠券");
        // The detail still opens and shows its date when the coupon has no description.
        assertTrue(driver.texts().contains("2014-02-28"));
        driver.tap("back");
        ((ListView) driver.byId("coupon_listView")).setSelection(0);
        driver.settle();
        // With the server unreachable the refresh fails, and the header must return to its idle
        // text instead of staying in the refreshing state.
        driver.network(false);
        driver.tap("下拉刷新");
        assertTrue(driver.texts().contains("下拉刷新"));
    }

    @Test
    public void aPushedTabOpensFromTheTabBarOrFromMore() {
        start("银川", "190");
        // A notice push for tab 10002, which is on the tab bar. Tapping the notification switches
        // the host to that tab.
        PushChannel.deliver(AppDriver.app(), "10002", NotificationMessage.TYPE_NOTICE, "会员日", null);
        driver.settle();
        driver.tapNotification();
        assertEquals("10002", tab().getIntent().getStringExtra("customizedTabId"));
        // Tab 10010 is not on the tab bar, so the host has to reach it through More.
        PushChannel.deliver(AppDriver.app(), "10010", NotificationMessage.TYPE_NOTICE, "新店开业", null);
        driver.settle();
        driver.tapNotification();
        assertTrue(driver.shows("塞上手抓(新华街店)"));
        // The pending tab is cleared once it has been opened.
        assertNull(AppUtils.pendingSendDirect);
    }
}
