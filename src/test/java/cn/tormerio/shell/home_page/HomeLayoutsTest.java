/*
 * Checks the home screen layouts against a config whose tabs come in a fixed order. start launches
 * a given layout and swaps the class of chosen tab ids for TabFragment, so a tap on one of them
 * can be recognised. The shared helpers check two kinds of layout: those showing buttons with More
 * on the last one, and those listing every tab with no More. Other tests cover the four More page
 * layouts, the located-city prompt of layout 26, its adverts, and a pending tab opened at start.
 * tearDown stops the driver and clears the static pendingSendDirect, so one test's pending tab
 * cannot leak into the next.
 */
package cn.tormerio.shell.home_page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import cn.tormerio.base.AppsFragment;
import cn.tormerio.base.AppsFragmentActivity;
import cn.tormerio.base.NavigationFragment;
import cn.tormerio.base.utilities.AppUtils;
import cn.tormerio.base.utilities.ConfigUtils;
import cn.tormerio.base.utilities.LocalImageLoader;
import cn.tormerio.base.vo.AppsDataInfo;
import cn.tormerio.base.vo.AppsFragmentInfo;
import cn.tormerio.launcher.AppDriver;
import cn.tormerio.shell.home_page.layout23.ImageDescFragment;
import cn.tormerio.shell.home_page.layout23.PhotoZoomFragment;
import cn.tormerio.shell.more.layout1.MoreLayout1Fragment;

/** Home layouts 3, 8, 12, 20, 21, 22, 23 and 26, the More pages, and the jump to a pending tab. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeLayoutsTest {
    /**
     * Home tab titles in config order. A layout with N buttons shows the first N-1 of them, and
     * its last button is More.
     */
    private static final List<String> HOME_TABS = Arrays.asList("团购", "会员", "微商城", "会员卡");
    /**
     * Tabs the More page lists whatever the layout, in config order.
     */
    private static final List<String> MORE_TABS = Arrays.asList("圈子", "优惠券", "美食相册", "美食图集", "美食资讯",
            "门店查询", "消息中心", "在线咨询", "在线留言");
    private final AppDriver driver = new AppDriver();

    /** A plain tab screen put in place of the listed tabs, so a test sees which tab opened. */
    public static class TabFragment extends NavigationFragment {
    }

    @After
    public void tearDown() {
        driver.stop();
        // pendingSendDirect is static and outlives the driver, so it is reset here after each
        // test.
        AppUtils.pendingSendDirect = null;
    }

    /** Starts the app with the config's home layout set to layout; the listed tabs open a TabFragment. */
    private AppsFragmentActivity start(String layout, String... builtTabIds) {
        // The tab list is rewritten after start but before settle, so the swapped class names are
        // in place before any tab screen is built.
        driver.start(true, 38.4872, 106.2309, layout);
        for (AppsFragmentInfo tab : AppsDataInfo.getInstance(AppDriver.app()).getAllTabList()) {
            if (Arrays.asList(builtTabIds).contains(tab.getCustomizeTabId())) {
                tab.setClassName(TabFragment.class.getName());
            }
        }
        driver.settle();
        // The expected activity name comes from the layout name: "layout26" becomes
        // "Home_PageLayout26FragmentActivity", since only the one 'l' in "layout" is upper-cased.
        assertEquals("Home_Page" + layout.replace('l', 'L') + "FragmentActivity", driver.activity().getClass().getSimpleName());
        return (AppsFragmentActivity) driver.activity();
    }

    private static void assertShowsTab(AppsFragmentActivity home, String tabId) {
        AppsFragment current = home.GetCurrentFragment();
        assertTrue(String.valueOf(current), current instanceof TabFragment);
        // The tab id also has to match, so a different swapped tab that happened to open would
        // fail.
        assertEquals(tabId, current.fragmentInfo.getCustomizeTabId());
    }

    /** Home tabs on buttons, the last button More; a tab button opens its screen, More lists the rest. */
    private void showsButtonsAndMore(String layout, int buttons) {
        AppsFragmentActivity home = start(layout, "10001");
        // Dismisses the prompt shown at start, which would otherwise cover the home buttons.
        driver.tap("下次再说");
        List<String> texts = driver.texts();
        // With 5 buttons this expects the first four home tabs; with 4 buttons only the first
        // three.
        assertTrue(texts.containsAll(HOME_TABS.subList(0, buttons - 1)));
        assertTrue(texts.contains("更多"));
        // With 4 buttons the fourth home tab 会员卡 moves behind More. With 5 buttons the first More
        // tab 圈子 must not be on the home screen.
        assertFalse(texts.contains(buttons == 4 ? "会员卡" : "圈子"));
        driver.tap("团购");
        assertShowsTab(home, "10001");
        driver.back();
        // Back from the tab has to land on the home root, not on some other screen.
        assertTrue(home.rootFragment.isRoot());
        driver.tap("更多");
        assertTrue(home.GetCurrentFragment() instanceof MoreLayout1Fragment);
        assertTrue(driver.texts().containsAll(MORE_TABS));
        // 会员卡 shows on the More page only when it was pushed off the home buttons.
        assertEquals(buttons == 4, driver.texts().contains("会员卡"));
    }

    /** Every tab on the home screen (those past the fifth too), no More; a tap opens the tab. */
    private AppsFragmentActivity showsAllTabs(String layout) {
        // 10005 is the tab titled 圈子 and lies past the fifth, so opening it proves that tabs past
        // the fifth can be reached from home.
        AppsFragmentActivity home = start(layout, "10005");
        driver.tap("下次再说");
        assertTrue(driver.texts().containsAll(HOME_TABS));
        assertFalse(driver.texts().contains("更多"));
        driver.tap("圈子");
        assertShowsTab(home, "10005");
        return home;
    }

    @Test
    public void layout3ShowsItsButtonsOpensATabAndMore() {
        showsButtonsAndMore("layout3", 5);
    }

    @Test
    public void layout8HasFourButtonsWithMoreAtTheFourth() {
        showsButtonsAndMore("layout8", 4);
    }

    @Test
    public void layout12ShowsItsButtonsOpensATabAndMore() {
        showsButtonsAndMore("layout12", 5);
    }

    @Test
    public void layout20ListsEveryTab() {
        showsAllTabs("layout20");
    }

    @Test
    public void layout21ShowsItsButtonsOpensATabAndMore() {
        showsButtonsAndMore("layout21", 5);
    }

    @Test
    public void layout22ShowsItsButtonsOpensATabAndMore() {
        showsButtonsAndMore("layout22", 5);
    }

    @Test
    public void layout23GridOpensACellsTabAndTheImagesZoomAndDescription() {
        AppsFragmentActivity home = showsAllTabs("layout23");
        // Returns from the opened tab to the grid, then opens the image and the description in
        // turn.
        driver.back();
        driver.tap("homepage_image");
        assertTrue(home.GetCurrentFragment() instanceof PhotoZoomFragment);
        driver.back();
        driver.tap("本周特惠说明");
        assertTrue(home.GetCurrentFragment() instanceof ImageDescFragment);
    }

    @Test
    public void layout26ShowsItsButtonsOpensATabAndMore() {
        showsButtonsAndMore("layout26", 5);
    }

    @Test
    public void moreLayoutsListTheOverflowTabsWithIconsAndOpenTheTappedOne() {
        // Layout 2 is used only as a host. Its More slot has its class swapped on each pass of the
        // loop.
        AppsFragmentActivity home = start("layout2", "10006");
        driver.tap("下次再说");
        // Index 4 is the fifth home tab entry, the one the More button opens.
        AppsFragmentInfo more = AppsDataInfo.getInstance(AppDriver.app()).getHomePageTabList().get(4);
        // icons[n-1] is the id of MoreLayoutN's icon view. Layout 1 has none, so it is not
        // checked.
        String[] icons = { null, "more_img_left_layout2", "lv_more_layout3", "lv_more_layout4" };
        for (int n = 1; n <= 4; n++) {
            more.setClassName("cn.tormerio.shell.more.layout" + n + ".MoreLayout" + n + "Fragment");
            driver.tap("更多");
            assertEquals("MoreLayout" + n + "Fragment", home.GetCurrentFragment().getClass().getSimpleName());
            assertTrue(driver.texts().containsAll(MORE_TABS));
            if (icons[n - 1] != null) {
                ImageView icon = (ImageView) driver.byId(icons[n - 1]);
                // assertSame requires the very bitmap cached by LocalImageLoader for icon_5, not
                // just an equal image.
                assertSame(LocalImageLoader.getInstance().getBitmap(AppDriver.app(), "assets/projectinfo/www/images/icon/icon_5.png"),
                        ((BitmapDrawable) icon.getBackground()).getBitmap());
            }
            driver.tap("优惠券");
            assertShowsTab(home, "10006");
            driver.back();
            // Two backs: from the tab to the More page, then from More to the home root. The next
            // pass needs to start from that root.
            driver.back();
            assertTrue(home.rootFragment.isRoot());
        }
    }

    private static String saved(String key) {
        // Reads a string from cache.data, with "" when the key is missing.
        return (String) ConfigUtils.readConfig(AppDriver.app(), "cache.data", key, "", 5);
    }

    private static void save(String city, String cityId) {
        ConfigUtils.saveConfig(AppDriver.app(), "cache.data", "LocatCity", city, 5, true);
        ConfigUtils.saveConfig(AppDriver.app(), "cache.data", "LocatCityId", cityId, 5, true);
    }

    @Test
    public void layout26SavesTheLocatedCityOrAsksToSwitchToIt() {
        // nothing saved: the city nearest to the device is saved without asking
        start("layout26");
        assertEquals("银川", saved("LocatCity"));
        assertEquals("190", saved("LocatCityId"));
        assertFalse(driver.texts().contains("当前定位城市为银川，是否切换？"));
        // Stopping between phases makes each start a fresh launch that reads the city saved by the
        // previous phase.
        driver.stop();

        // A saved city different from the located one makes the app ask before switching.
        save("吴忠", "192");
        start("layout26");
        assertTrue(driver.texts().contains("当前定位城市为银川，是否切换？"));
        // Cancel keeps both the saved city and the city shown on screen.
        driver.tap("取消");
        assertFalse(driver.texts().contains("当前定位城市为银川，是否切换？"));
        assertEquals("吴忠", saved("LocatCity"));
        assertTrue(driver.texts().contains("吴忠"));
        driver.stop();

        // 吴忠 is still saved after the cancel, so the prompt comes again, and this time 确定 saves
        // the located city and its id.
        start("layout26");
        driver.tap("确定");
        assertEquals("银川", saved("LocatCity"));
        assertEquals("190", saved("LocatCityId"));
        assertTrue(driver.texts().contains("银川"));
    }

    @Test
    public void layout26AdvertsOpenTheBrowserTheDescriptionAndTheZoomedImage() {
        AppsFragmentActivity home = start("layout26");
        driver.tap("下次再说");
        driver.tap("塞上美食节，点击报名");
        // The advert is not handled inside the app; it leaves as the first external ACTION_VIEW
        // intent.
        Intent browse = driver.externalIntents.get(0);
        assertEquals(Intent.ACTION_VIEW, browse.getAction());
        assertEquals("http://www.nxmsb.example/festival", browse.getDataString());
        driver.tap("本周特惠说明");
        assertTrue(home.GetCurrentFragment() instanceof ImageDescFragment);
        driver.back();
        driver.tap("新店实景");
        assertTrue(home.GetCurrentFragment() instanceof PhotoZoomFragment);
        ImageView zoomed = (ImageView) driver.byId("homepage23_zoomview");
        assertEquals(240, ((BitmapDrawable) zoomed.getDrawable()).getBitmap().getHeight());
    }

    @Test
    public void aPendingTabOpensOnResumeThroughMoreWhenItIsAnOverflowTab() {
        // Each layout starts with tab 10008 pending and must open it straight away. Then the
        // prompt is dismissed and back shows whether the tab was reached through More.
        for (String layout : new String[] { "layout2", "layout3", "layout8", "layout12", "layout20", "layout21", "layout22",
                "layout23", "layout26" }) {
            AppUtils.pendingSendDirect = "10008";
            AppsFragmentActivity home = start(layout, "10008");
            assertShowsTab(home, "10008");
            // The pending id is cleared once used, so it cannot open again on a later resume.
            assertNull(AppUtils.pendingSendDirect);
            driver.tap("下次再说");
            driver.back();
            // Layouts 20 and 23 list every tab on the home screen, so back from the tab does not
            // pass through a More page.
            boolean hasMore = !layout.equals("layout20") && !layout.equals("layout23");
            assertEquals(layout, hasMore, home.GetCurrentFragment() instanceof MoreLayout1Fragment);
            driver.stop();
        }
        // layout8's fourth tab is behind More
        AppUtils.pendingSendDirect = "10004";
        AppsFragmentActivity home = start("layout8", "10004");
        assertShowsTab(home, "10004");
        driver.tap("下次再说");
        driver.back();
        assertTrue(home.GetCurrentFragment() instanceof MoreLayout1Fragment);
    }
}
