/*
 * Tests the content tabs reached from the More page: coupons, two photo galleries, info articles
 * with favourites and comments, and the offline cache. openTab launches the app at a fixed
 * location, optionally saves a logged-in member, and then opens a More tab by its title. list,
 * loadMore and lastSent look into the current fragment's lists and the intents sent outside the
 * app. Lists carry one row before and one after their items, so item counts subtract 2 and the
 * first item is at adapter position 1.
 */
package cn.tormerio.shell.tabs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import cn.tormerio.base.NavigationFragment;
import cn.tormerio.base.database.DatabaseHelper;
import cn.tormerio.base.utilities.ConfigUtils;
import cn.tormerio.base.vo.AppsDataInfo;
import cn.tormerio.base.vo.AppsFragmentInfo;
import cn.tormerio.base.vo.PageInfo;
import cn.tormerio.base.vo.nh.CommentVO;
import cn.tormerio.launcher.AppDriver;
import cn.tormerio.shell.base.sqphoto_info.InformationDetailFragment;
import cn.tormerio.shell.ningxiameishibaoO2O.R;
import cn.tormerio.shell.tabs.photo_gallery.layout6.PhotoGalleryDetailFragment;
import cn.tormerio.shell.tabs.simple_coupon.layout1.Layout1DetailFragment;

/** The content tabs under 更多: coupons, the two galleries, the info articles with favourites and comments, the offline cache. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ContentTabsTest {
    private final AppDriver driver = new AppDriver();

    @After
    public void tearDown() {
        driver.stop();
    }

    /** Starts the app in Yinchuan and opens a tab listed on the More page. */
    private void openTab(boolean loggedIn, String title) {
        // This overload passes no home layout, so the app's own configured layout is used.
        driver.start(true, 38.4872, 106.2309);
        driver.settle();
        if (loggedIn) {
            // Login is saved after start, so the member tabs find it once they are opened.
            ConfigUtils.saveConfig(AppDriver.app(), "loginFile", "memberId", "m001", 5, true);
            ConfigUtils.saveConfig(AppDriver.app(), "tokenFile", "token", "t-m001", 5, true);
        }
        // Dismisses the prompt shown at start before opening More.
        driver.tap("下次再说");
        driver.tap("更多");
        driver.tap(title);
    }

    private ListView list(int id) {
        // Looks the list up in the current fragment's view by resource id, so it reflects
        // whichever screen is on top.
        return (ListView) driver.current().getView().findViewById(id);
    }

    /** Scrolls the list to its end and taps 加载更多. */
    private void loadMore(ListView list) {
        // Scrolling to the last row brings the 加载更多 footer into the layout so it can be tapped.
        list.setSelection(list.getCount() - 1);
        driver.settle();
        driver.tap("加载更多");
    }

    private Intent lastSent() {
        // The newest external intent has to be a chooser; the share it wraps is returned.
        Intent chooser = driver.externalIntents.get(driver.externalIntents.size() - 1);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    /** From the tab: the article 外卖平台补贴, then its comments page. */
    private void openComments() {
        driver.tap("外卖平台补贴");
        driver.tap("评论");
    }

    @Test
    public void couponsListTheTabsValidCouponsAndTheDetailSharesTitleDateAndPicture() {
        openTab(false, "优惠券");
        List<String> texts = driver.texts();
        assertTrue(texts.indexOf("满100减30代金券") < texts.indexOf("双人套餐八折券"));
        assertTrue(texts.contains("2030-03-31"));
        // Only valid coupons of the tab are listed, so this one is left out.
        assertFalse(texts.contains("春节特惠券"));
        driver.tap("满100减30代金券");
        assertTrue(driver.current() instanceof Layout1DetailFragment);
        assertTrue(driver.texts().contains("2030-12-31"));
        driver.tap("分享");
        Intent send = lastSent();
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("满100减30代金券 有效期：2030-12-31 单笔消费满100元"));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("分享自\"美食O2O\"!"));
        // The coupon picture is attached as a stream along with the text.
        assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void galleryPagerShowsEachAlbumsFirstPictureAndAPictureOpensZoomed() {
        openTab(false, "美食相册");
        assertTrue(driver.texts().contains("1 / 3"));
        ViewPager pager = (ViewPager) driver.byId("photo_view_pager");
        // Moving to page 1 changes the counter to "2 / 3" and shows that album's first picture
        // caption.
        pager.setCurrentItem(1);
        driver.settle();
        List<String> texts = driver.texts();
        assertTrue(texts.contains("2 / 3"));
        assertTrue(texts.contains("清晨一碗热腾腾的羊杂碎"));
        AppDriver.click(pager.getChildAt(1));
        driver.settle();
        assertTrue(driver.current() instanceof cn.tormerio.shell.tabs.photo_gallery.layout1.PhotoZoomFragment);
        assertNotNull(((ImageView) driver.byId("photo_gallery_tab_level1_layout1_zoom_touch_view")).getDrawable());
        driver.back();
        // Back from the zoomed picture keeps the pager on the page it was at.
        assertTrue(driver.texts().contains("2 / 3"));
    }

    @Test
    public void aGalleryFirstOpenedOfflineShowsItsPicturesOnceALaterLoadSucceeds() {
        // The server is off from launch, so the first load of the gallery fails.
        driver.start(false, 38.4872, 106.2309);
        driver.settle();
        driver.tap("更多");
        driver.tap("美食相册");
        assertTrue(driver.texts().contains("网络不给力，请稍后重试"));
        driver.network(true);
        // Leaving and returning reloads the gallery now that the server is up.
        driver.leaveAndReturn();
        assertTrue(driver.texts().contains("1 / 3"));
    }

    @Test
    public void albumsOpenTheirPicturesAndAPictureOpensZoomed() {
        openTab(false, "美食图集");
        driver.tap("夜市小吃");
        assertTrue(driver.current() instanceof PhotoGalleryDetailFragment);
        assertTrue(driver.texts().contains("1/3"));
        driver.tap("apps_match_image_view");
        assertTrue(driver.current() instanceof cn.tormerio.shell.tabs.photo_gallery.layout6.PhotoZoomFragment);
        assertNotNull(((ImageView) driver.byId("photo_gallery_tab_level1_layout6_zoom_touch_view")).getDrawable());
        driver.back();
        driver.back();
        driver.tap("黄河鲤鱼");
        // An album with no pictures shows 暂无内容 instead of an empty grid.
        assertTrue(driver.texts().contains("暂无内容"));
    }

    @Test
    public void infoCategoriesSwitchTheirPagedListsAndAnItemOpensItsArticle() {
        openTab(false, "美食资讯");
        ListView articles = list(R.id.photo_info_list);
        // 10 articles in the first page plus the two extra rows. After loading more there are 12.
        assertEquals(10, articles.getAdapter().getCount() - 2);
        loadMore(articles);
        assertEquals(12, articles.getAdapter().getCount() - 2);
        // With one leading row, position 12 is the last article, the one that came in on the
        // second page.
        assertEquals("银川美食节开幕", ((PageInfo) articles.getAdapter().getItem(12)).getTitle());
        // The right category shows only its own articles.
        driver.tap("photo_info_right");
        List<String> texts = driver.texts();
        assertTrue(texts.contains("三十年老店的味道"));
        assertFalse(texts.contains("外卖平台补贴"));
        driver.tap("家常菜谱");
        assertTrue(driver.texts().contains("在家做羊肉臊子面"));
        driver.tap("photo_info_left");
        driver.tap("探访老城区羊肉馆");
        assertTrue(driver.current() instanceof InformationDetailFragment);
        assertTrue(driver.texts().contains("2014-06-15"));
    }

    @Test
    public void articleCommentsLoadPageByPageAndAPostedCommentWithAPhotoShowsFirst() throws Exception {
        openTab(true, "美食资讯");
        openComments();
        ListView comments = list(R.id.level2_comment_listView);
        assertEquals(10, comments.getAdapter().getCount() - 2);
        loadMore(comments);
        assertEquals(12, comments.getAdapter().getCount() - 2);
        // a photo from the album
        driver.tap("level2_comment_sendimageButton");
        driver.tap("相册");
        assertEquals(Intent.ACTION_GET_CONTENT, driver.externalIntents.get(driver.externalIntents.size() - 1).getAction());
        // A 20×10 PNG written to the cache dir stands as the picked photo.
        File photo = new File(AppDriver.app().getCacheDir(), "dish.png");
        FileOutputStream out = new FileOutputStream(photo);
        Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        driver.pick(photo);
        assertNotNull(((ImageView) driver.byId("take_photo_image")).getDrawable());
        // Surrounding spaces are trimmed from the posted text, as the check on the comment below
        // shows.
        driver.type("level2_comment_sendText", "  味道不错 ");
        driver.tap("发表");
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        // Position 1 is the first comment after the leading row, so the new comment is listed
        // first.
        CommentVO first = (CommentVO) comments.getAdapter().getItem(1);
        assertEquals("味道不错", first.getComment());
        assertTrue(first.getPic().endsWith(".png"));
        assertTrue(first.getAddress().startsWith("宁夏回族自治区银川市"));
        // The input is cleared after a successful post.
        assertEquals("", ((TextView) driver.byId("level2_comment_sendText")).getText().toString());
        // the comment's photo opens zoomed
        comments.setSelection(0);
        driver.settle();
        driver.tap("comment_cell_image");
        assertTrue(driver.current() instanceof cn.tormerio.shell.tabs.photo_gallery.layout6.PhotoZoomFragment);
    }

    @Test
    public void commentsLoadedPastThePageShowOnceOnReturnFromAPhoto() {
        openTab(false, "美食资讯");
        openComments();
        loadMore(list(R.id.level2_comment_listView));
        list(R.id.level2_comment_listView).setSelection(0);
        driver.settle();
        driver.tap("comment_cell_image");
        driver.back();
        // Returning from the photo keeps the 12 comments loaded so far, without losing or
        // repeating the second page.
        assertEquals(12, list(R.id.level2_comment_listView).getAdapter().getCount() - 2);
    }

    @Test
    public void aCommentNeedsTextAndPassesTheShieldCheck() {
        openTab(true, "美食资讯");
        openComments();
        // Posting with no text shows a dialog instead of sending.
        driver.tap("发表");
        assertTrue(driver.texts().contains("评论内容不能为空"));
        driver.tap("确定");
        driver.type("level2_comment_sendText", "这家是垃圾店");
        driver.tap("发表");
        // Text that fails the shield check is refused, and the list stays at its first 10
        // comments.
        assertEquals("含有敏感词", ShadowToast.getTextOfLatestToast());
        assertEquals(10, list(R.id.level2_comment_listView).getAdapter().getCount() - 2);
    }

    /** Stands in for the member tab, so that being sent there can be seen. */
    public static class MemberTab extends NavigationFragment {
    }

    @Test
    public void aLoggedOutCommentOrFavouriteGoesToTheMemberTab() throws Exception {
        openTab(false, "美食资讯");
        // Swaps the member tab's class for MemberTab, so being sent there shows in
        // driver.current().
        for (AppsFragmentInfo tab : AppsDataInfo.getInstance(AppDriver.app()).getAllTabList()) {
            if ("Member".equals(tab.getSysTabName())) {
                tab.setClassName(MemberTab.class.getName());
            }
        }
        driver.tap("外卖平台补贴");
        driver.tap("收藏");
        assertTrue(driver.current() instanceof MemberTab);
        // The favourite tap while logged out saves no article row.
        assertEquals(0, new DatabaseHelper(AppDriver.app()).getInformation().countOf());
        driver.back();
        driver.tap("评论");
        driver.type("level2_comment_sendText", "味道不错");
        driver.tap("发表");
        assertTrue(driver.current() instanceof MemberTab);
    }

    @Test
    public void aFavouriteArticleIsSavedForTheMemberAndRemoved() throws Exception {
        openTab(true, "美食资讯");
        driver.tap("外卖平台补贴");
        driver.tap("收藏");
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        assertTrue(driver.texts().contains("已收藏"));
        // A saved article row is found by its record id, tab id and member id.
        java.util.Map<String, Object> keys = new java.util.HashMap<String, Object>();
        keys.put("recordId", "a12");
        keys.put("customizeTabId", "10009");
        keys.put("memberId", "m001");
        assertEquals("外卖平台补贴", new DatabaseHelper(AppDriver.app()).getInformation().queryForFieldValues(keys).get(0).getTitle());
        driver.tap("已收藏");
        assertEquals("已取消收藏", ShadowToast.getTextOfLatestToast());
        // Removing the favourite leaves no article rows at all.
        assertEquals(0, new DatabaseHelper(AppDriver.app()).getInformation().countOf());
    }

    @Test
    public void withOpenCacheAListReadOnceShowsAgainWhenTheServerIsDown() {
        // A first online run opens the coupons and the 探店 category so that both are cached.
        driver.start(true, 38.4872, 106.2309);
        driver.settle();
        driver.tap("下次再说");
        driver.tap("更多");
        driver.tap("优惠券");
        driver.back();
        driver.tap("美食资讯");
        driver.tap("探店");
        driver.stop();
        // The second run starts with the server off, so only cached lists can show.
        driver.start(false, 38.4872, 106.2309);
        driver.settle();
        driver.tap("更多");
        driver.tap("优惠券");
        assertTrue(driver.texts().contains("双人套餐八折券"));
        driver.back();
        driver.tap("美食资讯");
        assertTrue(driver.texts().contains("外卖平台补贴"));
        driver.tap("探店");
        assertTrue(driver.texts().contains("探访老城区羊肉馆"));
        // 家常菜谱 was never opened online, so with nothing cached it shows the network error.
        driver.tap("家常菜谱");
        assertTrue(driver.texts().contains("网络不给力，请稍后重试"));
    }
}
