/*
 * Robolectric tests that drive the app through AppDriver, inject pushes with PushChannel.deliver
 * and check the message center, online chat and Flexi-Form screens, along with the local message
 * database and the outgoing PushChannel.outbox. Most tests start the app at fixed coordinates,
 * dismiss the upgrade prompt and reach a tab through More. setUp clears static AppUtils flags and
 * the outbox before each test, and tearDown stops the driver after it.
 */
package cn.tormerio.apn.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import cn.tormerio.base.AppsFragmentActivity;
import cn.tormerio.base.utilities.AppUtils;
import cn.tormerio.launcher.AppDriver;
import cn.tormerio.shell.tabs.flexi_form.base.ZoomImageFragment;
import cn.tormerio.shell.tabs.message_center.layout1.Message_CenterLayout1Fragment;

/** Pushed messages: the message center, online chat and the Flexi-Form with its list, replies and the tab jump. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PushMessagesTest {
    private final AppDriver driver = new AppDriver();

    @Before
    public void setUp() {
        // These fields are static and so outlive a single test. Resetting them and emptying the
        // outbox keeps one test's pending jump or sent messages out of the next test's assertions.
        AppUtils.pendingSendDirect = null;
        AppUtils.jumpToList = false;
        AppUtils.jumpToFlexiformList = false;
        AppUtils.needRefresh = false;
        PushChannel.outbox.clear();
    }

    @After
    public void tearDown() {
        driver.stop();
    }

    private void startHome() {
        // The start has the server answering, so its version check shows an upgrade dialog. 下次再说
        // dismisses that dialog before any tab is tapped.
        driver.start(true, 38.4872, 106.2309);
        driver.settle();
        driver.tap("下次再说");
    }

    private void openTab(String title) {
        startHome();
        driver.tap("更多");
        driver.tap(title);
    }

    /**
     * A null tabId names no tab. The type selects notice, chat or form handling, and the key ties
     * a form reply to the stored form it answers.
     */
    private void push(String tabId, int type, String body, String key) {
        PushChannel.deliver(AppDriver.app(), tabId, type, body, key);
        driver.settle();
    }

    /** Taps the notification of the last push: the app comes to the front. */
    private void tapNotification() {
        driver.tapNotification();
        // The app's return shows the upgrade prompt again, so it is dismissed before the screen is
        // checked.
        driver.tap("下次再说");
    }

    private ListView list(String idName) {
        return (ListView) driver.byId(idName);
    }

    @Test
    public void aPushedMessageShowsInTheMessageCenterOpensAndIsDeleted() {
        openTab("消息中心");
        // The tab starts empty, so the notice pushed below is the only row.
        assertTrue(driver.texts().contains("暂无内容"));
        push(null, NotificationMessage.TYPE_NOTICE, "本周末全场八折", null);
        assertTrue(driver.texts().contains("本周末全场八折"));
        driver.tap("本周末全场八折");
        assertTrue(driver.texts().contains("删除"));
        driver.tap("删除");
        assertFalse(driver.texts().contains("本周末全场八折"));
        assertTrue(driver.texts().contains("暂无内容"));
        // Deleting in the UI also removes the message from the local message database, not only
        // from the list.
        assertTrue(MessageDatabaseHelper.getInstance(AppDriver.app()).query(null, null, true).isEmpty());
    }

    @Test
    public void aPushThatNamesATabOpensThatTabWhenTheAppComesBack() {
        startHome();
        push("10011", NotificationMessage.TYPE_NOTICE, "新店开业，到店有礼", null);
        // A notice that names a tab does not appear on the home page. It only shows once the
        // notification is tapped.
        assertFalse(driver.texts().contains("新店开业，到店有礼"));
        tapNotification();
        AppsFragmentActivity home = (AppsFragmentActivity) driver.activity();
        assertTrue(home.GetCurrentFragment() instanceof Message_CenterLayout1Fragment);
        assertTrue(driver.texts().contains("新店开业，到店有礼"));
        // The pending tab jump is cleared once the notification has opened the tab.
        assertEquals(null, AppUtils.pendingSendDirect);
    }

    private int rowGravity(String text) {
        // Only the horizontal bits of the row's gravity are compared: outgoing messages sit right
        // and incoming ones left.
        return ((LinearLayout) driver.byText(text).getParent()).getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK;
    }

    @Test
    public void chatSendsTypedMessagesAsOutgoingAndShowsPushedOnesAsIncoming() {
        openTab("在线咨询");
        driver.tap("发送");
        // An empty input is refused with a toast, nothing reaches the outbox and no row is added.
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        assertTrue(PushChannel.outbox.isEmpty());
        assertEquals(0, list("online_chat_list_view").getCount());

        driver.type("online_chat_input", "请问几点营业？");
        driver.tap("发送");
        assertEquals(1, PushChannel.outbox.size());
        // The typed text goes to the outbox unchanged, and the input is cleared afterwards.
        assertEquals("请问几点营业？", PushChannel.outbox.get(0).getBody());
        assertEquals(Gravity.RIGHT, rowGravity("请问几点营业？"));
        assertEquals("", ((android.widget.TextView) driver.byId("online_chat_input")).getText().toString());

        push("10012", NotificationMessage.TYPE_CHAT, "每天九点到二十二点", null);
        assertEquals(Gravity.LEFT, rowGravity("每天九点到二十二点"));
        // There are two rows: the message sent above and the pushed reply.
        assertEquals(2, list("online_chat_list_view").getCount());
    }

    /**
     * Fills both form fields and submits. An empty content keeps the form open and shows a toast.
     */
    private void submitForm(String name, String content) {
        driver.type("flexi_form_name", name);
        driver.type("flexi_form_content", content);
        driver.tap("提交");
    }

    @Test
    public void aSubmittedFormIsListedOpensAndIsDeletedOnLongPress() {
        openTab("在线留言");
        submitForm("张三", "");
        assertEquals("请填写姓名和留言内容", ShadowToast.getTextOfLatestToast());
        assertTrue(driver.texts().contains("提交"));

        submitForm("张三", "想订周六晚上的包间");
        // The Java literal holds two backslash characters, which is how the list row joins name
        // and content. The detail view below separates the same two parts with a blank line
        // instead.
        String row = "张三\\\\想订周六晚上的包间";
        assertTrue(driver.texts().contains(row));
        assertTrue(driver.texts().contains("未回复"));
        driver.tap(row);
        assertTrue(driver.texts().contains("张三\n\n想订周六晚上的包间"));
        driver.back();

        ListView forms = list("showForm_listView_base");
        View rowView = driver.byText(row);
        // The long press is simulated by calling the list's long-click listener directly, using
        // the position the list reports for that row view.
        forms.getOnItemLongClickListener().onItemLongClick(forms, rowView, forms.getPositionForView(rowView), 0);
        driver.settle();
        assertTrue(driver.texts().contains("确定要删除这条留言吗？"));
        driver.tap("是");
        assertFalse(driver.texts().contains(row));
        // Confirming with 是 removes the form from both the list and the message database.
        assertTrue(MessageDatabaseHelper.getInstance(AppDriver.app()).query(null, null, true).isEmpty());
    }

    @Test
    public void aReplyPushMarksTheFormRepliedAndOpensTheFormListWithTheReply() {
        openTab("在线留言");
        submitForm("李四", "有停车位吗？");
        // The form just submitted is the only stored message, so row 0 holds its key. The reply
        // push carries that key so the reply attaches to this form.
        String key = MessageDatabaseHelper.getInstance(AppDriver.app()).query(null, null, true).get(0).getmKey();
        // Backing out of the form screens means the list seen afterwards is the one the reply
        // notification opens.
        driver.back();
        driver.back();
        driver.back();
        // The body holds the reply text and an image link joined by #^*+#. Only the text shows as
        // the reply, while the link sits behind 查看图片.
        push("10013", NotificationMessage.TYPE_FORM, "有，地下车库免费#^*+#http://127.0.0.1:18123/images/branch1.png", key);
        tapNotification();
        assertTrue(driver.texts().contains("李四\\\\有停车位吗？"));
        // The row now reads 已回复 instead of the 未回复 seen after submitting.
        assertTrue(driver.texts().contains("已回复"));
        driver.tap("李四\\\\有停车位吗？");
        assertTrue(driver.texts().contains("有，地下车库免费"));
        driver.tap("查看图片");
        assertTrue(((AppsFragmentActivity) driver.activity()).GetCurrentFragment() instanceof ZoomImageFragment);
    }
}
