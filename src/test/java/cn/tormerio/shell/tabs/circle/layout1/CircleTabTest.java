/*
 * Drives the circle tab under Robolectric through AppDriver. Each test optionally saves a member
 * id and token, starts the app at a device location, with or without the local server, and opens
 * 更多 → 圈子. The tests cover the paged feed, a topic's detail with its distance and replies, posting
 * topics and replies, changing the background photo, an author's page and the picture zoom page.
 * They also cover a silenced member and the feed shown from cache without the server. Results the
 * app produces on other threads are polled with waitFor, and member fields are read back from the
 * server with memberField.
 */
package cn.tormerio.shell.tabs.circle.layout1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import cn.tormerio.base.utilities.ConfigUtils;
import cn.tormerio.base.vo.nh.CommentVO;
import cn.tormerio.launcher.AppDriver;
import cn.tormerio.shell.tabs.member.layout1.MemberLayout1Fragment;

/** The circle tab, opened from More on home layout 2: feed, topic detail, posting, background photo, author page, zoom. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CircleTabTest {
    /**
     * Text of a topic on the server's first feed page. Tapping it opens that topic's detail.
     */
    private static final String SAND_LAKE = "周末去沙湖边吃了烤鱼，风景和味道都不错";
    private final AppDriver driver = new AppDriver();

    @After
    public void tearDown() {
        driver.stop();
    }

    /** Starts the app (logged in as memberId when not null) and opens 更多 → 圈子. */
    private void openCircle(String memberId, boolean withServer) {
        // Uses the same device location as the other tabs' tests.
        openCircle(memberId, withServer, 38.4872, 106.2309);
    }

    /** As above, with the device at this location. */
    private void openCircle(String memberId, boolean withServer, double latitude, double longitude) {
        if (memberId != null) {
            // Both values are written before start, so the app starts logged in. The token is
            // built from the member id.
            ConfigUtils.saveConfig(AppDriver.app(), "loginFile", "memberId", memberId, 5, true);
            ConfigUtils.saveConfig(AppDriver.app(), "tokenFile", "token", "t-" + memberId, 5, true);
        }
        driver.start(withServer, latitude, longitude);
        driver.settle();
        if (withServer) {
            driver.tap("下次再说");
        }
        driver.tap("更多");
        driver.tap("圈子");
    }

    private void waitFor(Callable<Boolean> condition) throws Exception {
        // Settles up to twenty times and stops as soon as the condition holds. It then asserts the
        // condition, so a condition still false after the twentieth settle fails the test.
        for (int i = 0; i < 20 && !condition.call(); i++) {
            driver.settle();
        }
        assertTrue(condition.call());
    }

    private boolean showsPicture(String imageId) {
        // A loaded picture is a BitmapDrawable. Any other drawable, or none, counts as not shown.
        return ((ImageView) driver.byId(imageId)).getDrawable() instanceof BitmapDrawable;
    }

    private static String memberField(String field) throws Exception {
        InputStream in = new URL("http://127.0.0.1:18123/Apps123/tabs_getMember.action?memberId=m001").openStream();
        String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        in.close();
        // Cuts five leading characters and the last character off the reply, parses the rest as a
        // JSON object and returns one of its fields as a string.
        return JSON.parseObject(body.substring(5, body.length() - 1)).getString(field);
    }

    @Test
    public void feedShowsTheMemberAndTopicsPageByPageAndATopicOpensItsRepliesAndDistance() {
        openCircle("m001", true);
        assertTrue(driver.current() instanceof CircleMainFragment);
        assertTrue(driver.shows("张三"));
        assertTrue(driver.shows(SAND_LAKE));
        assertTrue(driver.shows("评论 2"));
        // the member header and the first page of five topics
        assertEquals(6, driver.rows("cicle_listView"));
        ListView list = (ListView) driver.byId("cicle_listView");
        // The list is scrolled to its last row so that the load-more footer is laid out and can be
        // tapped.
        list.setSelection(list.getCount() - 1);
        driver.settle();
        driver.tap("加载更多");
        assertEquals(7, driver.rows("cicle_listView"));
        assertTrue(driver.byText("加载更多") == null);

        list.setSelection(0);
        driver.settle();
        driver.tap(SAND_LAKE);
        assertTrue(driver.current() instanceof CommentDetailFragment);
        // The detail shows the author, the post time, the distance from the device and both
        // replies.
        for (String text : new String[] { "李四", "发表了话题", "06-10 18:20", "1公里", "看着就好吃，改天也去", "湖边那家人少，推荐" }) {
            assertTrue(text, driver.shows(text));
        }
    }

    @Test
    public void withTheCacheClosedAFailedNextPageKeepsTheTopicsShown() {
        ConfigUtils.saveConfig(AppDriver.app(), "loginFile", "memberId", "m001", 5, true);
        driver.start(true, 38.4872, 106.2309);
        driver.settle();
        // OpenCache is switched off after start and before the tab opens. The failing page load
        // then has no cached copy to fall back on.
        ConfigUtils.saveConfig(AppDriver.app(), "cache.data", "OpenCache", false, 2, true);
        driver.tap("下次再说");
        driver.tap("更多");
        driver.tap("圈子");
        ListView list = (ListView) driver.byId("cicle_listView");
        list.setSelection(list.getCount() - 1);
        driver.settle();
        // With the network off, the next page fails, and the six rows already listed must stay.
        driver.network(false);
        driver.tap("加载更多");
        assertEquals(6, driver.rows("cicle_listView"));
    }

    @Test
    public void postingATopicNeedsTextAndALoginAndShowsItFirstThenAReplyShowsUnderItsTopic() {
        openCircle(null, true);
        // With no member saved, the feed shows its empty text.
        assertTrue(driver.shows("暂无内容"));
        driver.tap("comment_setting_Button");
        assertTrue(driver.current() instanceof CommentPublishFragment);
        driver.tap("circle_publish_send");
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        // The surrounding spaces are trimmed: the posted topic checked below has none.
        driver.type("circle_publish_content", " 今天的羊肉泡馍很好吃 ");
        driver.tap("circle_publish_send");
        // Sending while logged out opens the member login instead of posting.
        assertTrue(driver.current() instanceof MemberLayout1Fragment);
        driver.type("member_login_name", "13800000001");
        driver.type("member_login_password", "123456");
        driver.tap("登录");
        // After logging in, back returns to the publish page with its text kept, so the next send
        // posts it.
        driver.back();
        assertTrue(driver.current() instanceof CommentPublishFragment);
        driver.tap("circle_publish_send");
        assertTrue(driver.current() instanceof CircleMainFragment);
        // the new topic is the first row under the member header
        ListView list = (ListView) driver.byId("cicle_listView");
        // The item at the header-view count plus one is the first topic below the member header.
        assertEquals("今天的羊肉泡馍很好吃", ((CommentVO) list.getItemAtPosition(list.getHeaderViewsCount() + 1)).getComment());

        driver.tap("今天的羊肉泡馍很好吃");
        assertFalse(driver.shows("下次一起去"));
        driver.tap("comment_setting_Button");
        driver.type("circle_publish_content", "下次一起去");
        driver.tap("circle_publish_send");
        assertTrue(driver.current() instanceof CommentDetailFragment);
        assertTrue(driver.shows("今天的羊肉泡馍很好吃"));
        assertTrue(driver.shows("下次一起去"));
        // the topic's reply count
        assertTrue(driver.shows("1"));
    }

    @Test
    public void aNewBackgroundFromTheGalleryOrTheCameraIsUploadedAndShown() throws Exception {
        openCircle("m001", true);
        driver.tap("更换背景");
        driver.tap("相册");
        // Choosing the gallery sends an ACTION_GET_CONTENT intent out of the app, and driver.pick
        // answers it with the file.
        assertEquals(Intent.ACTION_GET_CONTENT, driver.externalIntents.get(driver.externalIntents.size() - 1).getAction());
        File file = new File(AppDriver.app().getCacheDir(), "background.jpg");
        // A 60 by 30 JPEG in the cache dir serves as the picked photo.
        Bitmap bitmap = Bitmap.createBitmap(60, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.MAGENTA);
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        driver.pick(file);
        waitFor(() -> driver.shows("提交成功"));
        String fromGallery = memberField("background");
        // After the upload, the member's background on the server points into the upload images.
        assertTrue(fromGallery.startsWith("http://127.0.0.1:18123/images/upload"));
        driver.tap("确定");
        waitFor(() -> showsPicture("circle_home_background"));
        // the camera writes the photo where the app asked (the device has its SD card in)
        driver.tap("更换背景");
        // The same file answers the camera request. The second upload gets an address different
        // from the gallery one.
        driver.tap("拍照");
        driver.pick(file);
        waitFor(() -> driver.shows("提交成功"));
        assertTrue(memberField("background").startsWith("http://127.0.0.1:18123/images/upload"));
        assertFalse(memberField("background").equals(fromGallery));
    }

    @Test
    public void aTopicNamesTheCityTheDeviceIsIn() {
        // A second device location, for which the topic's detail is expected to name the other
        // city.
        openCircle("m001", true, 39.0133, 106.3768);
        driver.tap(SAND_LAKE);
        assertTrue(driver.shows("石嘴山"));
    }

    @Test
    public void anAuthorOpensTheirOwnPageAndAPhotoOpensTheZoomPage() throws Exception {
        openCircle("m001", true);
        driver.tap("李四");
        assertTrue(driver.current() instanceof CircleLayout1Owner);
        assertTrue(driver.shows(SAND_LAKE));
        assertTrue(driver.shows("推荐一家老字号羊杂碎，早上七点就开门"));
        assertFalse(driver.shows("新开的面馆排队的人好多，有人去过吗？"));
        // On another member's page the change-background button is absent.
        assertFalse(driver.shows("更换背景"));

        driver.tap(SAND_LAKE);
        assertTrue(driver.current() instanceof CommentDetailFragment);
        // The author area of a topic's detail leads back to that author's page.
        driver.tap("imageView1_linear");
        assertTrue(driver.current() instanceof CircleLayout1Owner);
        assertTrue(driver.shows(SAND_LAKE));
        driver.back();
        // A topic picture opens the zoom page. Its view gets its bitmap only after a few settles,
        // hence the wait.
        driver.tap("comment_datail_cell_image");
        assertTrue(driver.current() instanceof PhotoZoomFragment);
        waitFor(() -> showsPicture("circle_zoom_touch_view"));
    }

    @Test
    public void aSilencedMemberMayPostNeitherTopicsNorReplies() {
        // Member m003 is refused both topics and replies. Each refusal is a dialog, and the page
        // behind it stays the same.
        openCircle("m003", true);
        driver.tap("comment_setting_Button");
        assertTrue(driver.shows("您已被禁止在圈子发表话题"));
        driver.tap("确定");
        assertTrue(driver.current() instanceof CircleMainFragment);
        driver.tap(SAND_LAKE);
        driver.tap("comment_setting_Button");
        assertTrue(driver.shows("您已被禁止在圈子发表评论"));
        driver.tap("确定");
        assertTrue(driver.current() instanceof CommentDetailFragment);
    }

    @Test
    public void withTheCacheOpenTheFeedAndATopicShowWithoutTheServer() {
        openCircle("m001", true);
        driver.tap(SAND_LAKE);
        assertTrue(driver.shows("湖边那家人少，推荐"));
        // The first run, with the server, fills the cache. The app is then stopped and started
        // again without the server.
        driver.stop();

        openCircle("m001", false);
        assertTrue(driver.shows("张三"));
        assertTrue(driver.shows(SAND_LAKE));
        driver.tap(SAND_LAKE);
        // The distance and the reply come from the cache, since no server is running.
        assertTrue(driver.shows("1公里"));
        assertTrue(driver.shows("湖边那家人少，推荐"));
    }
}
