/*
 * Robolectric tests of the app's start through AppDriver. They cover the home layout 2 tab bar and
 * the stored location, the More list, the server's version check and its upgrade dialog, leaving
 * the app with back, and routing an activity result to the fragment that asked for it. startHome
 * starts with or without the server answering and asserts the home activity before returning it.
 * tearDown stops the driver after each test.
 */
package cn.tormerio.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import cn.tormerio.base.utilities.ConfigUtils;
import cn.tormerio.launcher.AppDriver;
import cn.tormerio.shell.home_page.layout2.Home_PageLayout2FragmentActivity;
import cn.tormerio.shell.more.layout1.MoreLayout1Fragment;
import cn.tormerio.shell.ningxiameishibaoO2O.AppsLocationService;

/** The start, home layout 2, More, the version check, exit, and results routed to the fragment that asked. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {
    private final AppDriver driver = new AppDriver();

    @After
    public void tearDown() {
        driver.stop();
    }

    /**
     * Passing false for withServer leaves the version check unanswered, so no upgrade dialog is
     * ever created.
     */
    private AppsFragmentActivity startHome(boolean withServer) {
        driver.start(withServer, 38.4872, 106.2309);
        driver.settle();
        assertTrue(driver.activity() instanceof Home_PageLayout2FragmentActivity);
        return (AppsFragmentActivity) driver.activity();
    }

    @Test
    public void startShowsHomeLayout2WithTabTitlesAndStoresTheLocation() {
        startHome(true);
        List<String> texts = driver.texts();
        for (String title : new String[] { "团购", "会员", "微商城", "会员卡", "更多" }) {
            assertTrue(title, texts.contains(title));
        }
        // 圈子 is only reachable through More, as the next test checks.
        assertFalse(texts.contains("圈子"));
        // The start coordinates are written to cache.data as strings in the form they were passed,
        // so 38.4872 is read back as "38.4872".
        assertEquals("38.4872", ConfigUtils.readConfig(AppDriver.app(), "cache.data", "UserLocationLatitude", "", 5));
        assertEquals("106.2309", ConfigUtils.readConfig(AppDriver.app(), "cache.data", "UserLocationLongitude", "", 5));
    }

    @Test
    public void moreListsTheOverflowTabsAndBackReturnsHome() {
        AppsFragmentActivity home = startHome(true);
        // This dismisses the upgrade dialog brought up by the server's answer, which would
        // otherwise cover the tab bar.
        driver.tap("下次再说");
        driver.tap("更多");
        assertTrue(home.GetCurrentFragment() instanceof MoreLayout1Fragment);
        List<String> texts = driver.texts();
        for (String title : new String[] { "圈子", "优惠券", "美食相册", "美食图集", "美食资讯", "门店查询", "消息中心", "在线咨询", "在线留言" }) {
            assertTrue(title, texts.contains(title));
        }
        driver.tap("返回");
        // Back from More returns to the root fragment, where the tab bar with 会员卡 shows again.
        assertTrue(home.rootFragment.isRoot());
        assertTrue(driver.texts().contains("会员卡"));
    }

    @Test
    public void versionCheckOffersTheDownloadWhenTheServerHasANewerVersion() {
        AppsFragmentActivity home = startHome(true);
        assertTrue(home.appsDialogView.isShowing());
        assertTrue(driver.texts().contains("立即升级"));
        driver.tap("立即升级");
        // The upgrade leaves the app: the first external intent is a view intent for the server's
        // download link.
        Intent browse = driver.externalIntents.get(0);
        assertEquals(Intent.ACTION_VIEW, browse.getAction());
        assertEquals("http://127.0.0.1:18123/download/app.apk", browse.getDataString());
    }

    @Test
    public void noServerAnswerShowsNoUpgradeDialog() {
        AppsFragmentActivity home = startHome(false);
        // With no answer the dialog field stays null, rather than holding a hidden dialog.
        assertNull(home.appsDialogView);
        assertTrue(driver.texts().contains("团购"));
    }

    @Test
    public void backAtTheRootAsksAndSureFinishesTheApp() {
        startHome(true);
        driver.tap("下次再说");
        // Back at the root asks before exiting. 取消 closes only the question, and a second back
        // followed by 确定 finishes the activity.
        driver.back();
        assertTrue(driver.texts().contains("确定要退出吗？"));
        driver.tap("取消");
        assertFalse(driver.texts().contains("确定要退出吗？"));
        driver.back();
        driver.tap("确定");
        assertNull(driver.activity());
        // Finishing also stops the location service, which is the next stopped service recorded by
        // the shadow application.
        Intent stopped = shadowOf(AppDriver.app()).getNextStoppedService();
        assertEquals(AppsLocationService.class.getName(), stopped.getComponent().getClassName());
    }

    @Test
    public void backClosesTheUpgradeDialogAndThenAsksToExit() {
        startHome(true);
        // The first back only closes the upgrade dialog, so the exit question needs a second back.
        driver.back();
        assertFalse(driver.shows("立即升级"));
        driver.back();
        assertTrue(driver.shows("确定要退出吗？"));
        assertFalse(driver.shows("立即升级"));
    }

    /** A fragment that asks for a picture the way the app's fragments do. */
    public static class PickerFragment extends AppsFragment {
        int requestCode = -1;
        Intent data;

        /**
         * Puts the asking fragment's numeric tag in front of its own code, so a tag of 7 gives 72.
         * getUniqueTag must parse as an integer, or parseInt throws NumberFormatException.
         */
        void pick() {
            getActivity().startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT),
                    Integer.parseInt(getUniqueTag()) * 10 + 2);
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            this.requestCode = requestCode;
            this.data = data;
        }
    }

    @Test
    public void aGalleryResultReachesTheFragmentThatAskedForIt() {
        AppsFragmentActivity home = startHome(true);
        PickerFragment picker = (PickerFragment) home.rootFragment.pushNext(PickerFragment.class.getName(), true, new Bundle());
        // Idling the main looper lets the fragment transaction finish, so the fragment is
        // registered under its tag before it asks.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(FragmentRepository.getInstance().find(picker.getUniqueTag()));
        picker.pick();
        // The request the fragment started is answered with a picked content Uri, as a gallery
        // would answer it.
        Intent request = shadowOf(AppDriver.app()).getNextStartedActivity();
        Intent result = new Intent().setData(android.net.Uri.parse("content://media/1"));
        shadowOf(home).receiveResult(request, Activity.RESULT_OK, result);
        // The activity received tag × 10 + 2, yet the fragment gets only 2. The result data is
        // passed through unchanged.
        assertEquals(2, picker.requestCode);
        assertEquals("content://media/1", picker.data.getDataString());
    }
}
