/*
 * Robolectric tests of the group-buy tab through AppDriver. They cover sort and radius filters of
 * the group-buy and shop lists, shop search, a category's shop list with its map, and shop and
 * group-buy detail. They also cover favourites kept in the local ORMLite database, redirects of a
 * logged-out user, share intents, and recovery from failed loads once the network returns. openTab
 * starts at fixed coordinates, optionally stores a logged-in member, and opens the tab; openShop
 * continues from the tab through search to a shop detail.
 */
package cn.tormerio.base.product_level3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;

import com.j256.ormlite.dao.Dao;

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

import cn.tormerio.base.AppsFragmentActivity;
import cn.tormerio.base.NavigationFragment;
import cn.tormerio.base.database.DatabaseHelper;
import cn.tormerio.base.utilities.ConfigUtils;
import cn.tormerio.base.vo.AppsDataInfo;
import cn.tormerio.base.vo.AppsFragmentInfo;
import cn.tormerio.base.vo.CommentVoBean;
import cn.tormerio.base.vo.GroupShopBean;
import cn.tormerio.launcher.AppDriver;
import cn.tormerio.shell.ningxiameishibaoO2O.R;
import cn.tormerio.shell.tabs.product_level3.layout1.Product_Level3Layout1Fragment;

/** The group-buy tab (团购), shop search, shop list and map, shop and group-buy detail, favourites and share. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProductLevel3Test {
    private final AppDriver driver = new AppDriver();

    @After
    public void tearDown() {
        driver.stop();
    }

    /** Starts the app at the user's place in Yinchuan and opens the group-buy tab from the home page. */
    private AppsFragmentActivity openTab(boolean loggedIn) {
        driver.start(true, 38.4872, 106.2309);
        driver.settle();
        // The member id and token are written before the tab opens, so the screens read a
        // logged-in member. The same id is used by the favourites query.
        if (loggedIn) {
            ConfigUtils.saveConfig(AppDriver.app(), "loginFile", "memberId", "m001", 5, true);
            ConfigUtils.saveConfig(AppDriver.app(), "tokenFile", "token", "t-m001", 5, true);
        }
        driver.tap("下次再说");
        driver.tap("团购");
        return (AppsFragmentActivity) driver.activity();
    }

    /** From the tab: searches the keyword and opens the shop of that name. */
    private void openShop(String keyword, String name) {
        driver.tap("group_buying_btn_search");
        driver.type("et_homepage_search", keyword);
        driver.tap("img_search_homepage");
        // The shop is opened by its name in the search results, so the keyword has to match it.
        driver.tap(name);
        assertTrue(driver.current() instanceof Product_Level3Layout1ShopDetailFragment);
    }

    private static int favourites(Dao<?, Integer> dao, String tabId, String recordId) throws Exception {
        // A favourite row is matched on tab id, record id and member. Shops and group-buys use
        // different tab ids, 10010 and 10001, in the calls below.
        Map<String, Object> keys = new HashMap<String, Object>();
        keys.put("customizeTabId", tabId);
        keys.put("recordId", recordId);
        keys.put("memberId", "m001");
        return dao.queryForFieldValues(keys).size();
    }

    @Test
    public void theTabListsGroupBuysBySortAndDistanceAndARowOpensTheGroupBuy() {
        openTab(false);
        List<String> texts = driver.texts();
        assertTrue(texts.contains("老马家双人手抓羊肉套餐"));
        assertTrue(texts.contains("100m"));
        // the first list holds the shops within 500 m
        assertFalse(texts.contains("红汤火锅银川店"));
        driver.tap("离我最近");
        driver.tap("价格最低");
        texts = driver.texts();
        // Sorted by lowest price, the cheaper three-person meal (79, as the booking test totals)
        // comes before the 98 set.
        assertTrue(texts.indexOf("川味小厨三人餐") < texts.indexOf("老马家双人手抓羊肉套餐"));
        assertFalse(texts.contains("星光KTV欢唱3小时"));
        // Widening the radius from 500 m to 2000 m brings in the KTV deal but still not the cinema
        // deal.
        driver.tap("500米");
        driver.tap("2000米内");
        texts = driver.texts();
        assertTrue(texts.contains("星光KTV欢唱3小时"));
        assertFalse(texts.contains("万达影城2D电影票"));
        driver.tap("星光KTV欢唱3小时");
        assertTrue(driver.current() instanceof GroupBuyDetailFragment);
        texts = driver.texts();
        // The detail shows price and value, the buy button, the shops offering the deal with their
        // distance, and more group-buys.
        for (String text : new String[] { "￥59.0", "价值：￥168.0", "立即购买", "星光KTV", "欢乐迪KTV", "1.3km", "更多团购" }) {
            assertTrue(text, texts.contains(text));
        }
    }

    @Test
    public void theFirstListIsNearestFirstAProductSortReloadsItsListAndTheTabListensOnce() {
        openTab(false);
        driver.tap("500米");
        // The radius is widened first, so the shop list holds at least three shops.
        driver.tap("2000米内");
        ListView shops = (ListView) driver.byId("listView");
        // getItemAtPosition counts header rows, so the header count is added. Offset +2 is the
        // third shop, nearest first.
        assertEquals("川味小厨", ((GroupShopBean) shops.getItemAtPosition(shops.getHeaderViewsCount() + 2)).getBranchName());
        // a product sort whose list failed to load loads the products when the tab shows again
        driver.network(false);
        // With the network off, the load for the newest-first sort fails.
        driver.tap("离我最近");
        driver.tap("最新发布");
        driver.network(true);
        driver.tap("group_buying_btn_search");
        // Coming back from search to the tab with the network on is what makes the failed list
        // load again.
        driver.back();
        assertTrue(driver.texts().contains("星光KTV欢唱3小时"));
        // the tab opened a second time: one receiver of the city's "load"
        driver.back();
        driver.tap("团购");
        int receivers = 0;
        // Only receivers of the tab's own class are counted, so other listeners for "load" do not
        // matter. Exactly one means the second opening did not register another.
        for (BroadcastReceiver receiver : shadowOf(AppDriver.app()).getReceiversForIntent(new Intent("load"))) {
            receivers += receiver instanceof Product_Level3Layout1Fragment.MyBroadcastReceiver ? 1 : 0;
        }
        assertEquals(1, receivers);
    }

    @Test
    public void shopSearchAsksForAKeywordListsMatchingShopsAndOpensOne() {
        openTab(false);
        driver.tap("group_buying_btn_search");
        driver.tap("img_search_homepage");
        // Searching with an empty keyword is refused with a toast.
        assertEquals("请输入商家、分类或地址!", ShadowToast.getTextOfLatestToast());
        driver.type("et_homepage_search", "火锅");
        driver.tap("img_search_homepage");
        List<String> texts = driver.texts();
        assertTrue(texts.contains("小天鹅火锅"));
        // Only shops matching the keyword are listed, so the mutton shop is missing.
        assertFalse(texts.contains("老马家手抓羊肉"));
        driver.tap("红汤火锅银川店");
        assertTrue(driver.current() instanceof Product_Level3Layout1ShopDetailFragment);
        assertTrue(driver.texts().contains("兴庆区北京东路200号"));
    }

    @Test
    public void shopListOfACategoryFiltersBySubCategoryAndRadiusAndAMapMarkerOpensTheShop() {
        AppsFragmentActivity home = openTab(false);
        // the category list of home layout 14 opens it this way
        ShopListFragment shops = new ShopListFragment();
        Bundle args = new Bundle();
        args.putString("code", "c1");
        args.putString("name", "美食");
        shops.setArguments(args);
        home.rootFragment.pushNext(shops, true);
        driver.settle();
        assertTrue(driver.texts().contains("石嘴山羊肉馆"));
        // the category's filter button bears the page title's text
        AppDriver.click(((ViewGroup) ((ViewGroup) driver.byId("shop_buying_top")).getChildAt(0)).getChildAt(0));
        driver.tap("火锅");
        List<String> texts = driver.texts();
        assertTrue(texts.contains("红汤火锅银川店"));
        assertFalse(texts.contains("老马家手抓羊肉"));
        // 全部 clears the sub-category, and the 500 m radius then drops the hotpot shop that lies
        // farther away.
        driver.tap("全部");
        driver.tap("500米内");
        assertFalse(driver.texts().contains("红汤火锅银川店"));
        // The button opens the map. Tapping a marker's shop and then 详情 opens that shop's detail.
        driver.tap("button");
        driver.tap("小天鹅火锅");
        driver.tap("详情");
        assertTrue(driver.current() instanceof Product_Level3Layout1ShopDetailFragment);
        assertTrue(driver.texts().contains("兴庆区新华东街88号"));
    }

    @Test
    public void shopDetailShowsItsGroupBuysAndLatestCommentAndOpensCommentsInfoAndImages() {
        openTab(false);
        openShop("老马", "老马家手抓羊肉");
        List<String> texts = driver.texts();
        for (String text : new String[] { "￥68.0/人", "老马家四人聚餐", "(12)", "赵六", "推荐手抓" }) {
            assertTrue(text, texts.contains(text));
        }
        driver.tap("relative_comment");
        // The comments page title counts all twelve comments.
        assertTrue(driver.texts().contains("(共12条评论)"));
        ListView comments = (ListView) driver.current().getView().findViewById(R.id.listView);
        // The adapter holds two rows besides the comments. That gives 10 comments on the first
        // page and, after 加载更多, all 12.
        assertEquals(10, comments.getAdapter().getCount() - 2);
        // Selecting the last row scrolls the list so its 加载更多 row can be tapped.
        comments.setSelection(comments.getCount() - 1);
        driver.settle();
        driver.tap("加载更多");
        assertEquals(12, comments.getAdapter().getCount() - 2);
        assertEquals("羊肉很嫩，分量足", ((CommentVoBean) comments.getAdapter().getItem(12)).getComment());
        driver.back();
        driver.tap("商家介绍");
        assertTrue(driver.current() instanceof ShopInformationFragment);
        driver.back();
        driver.tap("shop_detail_img_icon");
        // The grid holds three shop images, and tapping one opens the image view.
        assertEquals(3, ((GridView) driver.current().getView().findViewById(R.id.gridView)).getCount());
        driver.tap("shop_image");
        assertTrue(driver.current() instanceof ShopImageFragment);
    }

    @Test
    public void favouritesOfTheMemberAreSavedLocallyAndRemoved() throws Exception {
        openTab(true);
        // Favourites are read straight from the app's local database, not from the server.
        DatabaseHelper db = new DatabaseHelper(AppDriver.app());
        openShop("老马", "老马家手抓羊肉");
        driver.tap("liner_colect");
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, favourites(db.getProductShop(), "10010", "b01"));
        // A second tap on the same button removes the favourite and leaves no row.
        driver.tap("liner_colect");
        assertEquals("已取消收藏", ShadowToast.getTextOfLatestToast());
        assertEquals(0, favourites(db.getProductShop(), "10010", "b01"));
        driver.tap("老马家双人手抓羊肉套餐");
        // The group-buy's own collect button saves it under the group-buy tab id.
        driver.tap("collect");
        assertEquals(1, favourites(db.getProductGroup(), "10001", "p01"));
        driver.tap("collect");
        assertEquals(0, favourites(db.getProductGroup(), "10001", "p01"));
    }

    /** Stands for the member tab, so that being sent there can be seen. */
    public static class MemberTab extends NavigationFragment {
    }

    @Test
    public void aLoggedOutFavouriteOrPurchaseGoesToTheMemberTab() throws Exception {
        openTab(false);
        for (AppsFragmentInfo tab : AppsDataInfo.getInstance(AppDriver.app()).getAllTabList()) {
            // The member tab's class is swapped for MemberTab, so a redirect there can be
            // asserted.
            if ("Member".equals(tab.getSysTabName())) {
                tab.setClassName(MemberTab.class.getName());
            }
        }
        openShop("老马", "老马家手抓羊肉");
        driver.tap("liner_colect");
        assertTrue(driver.current() instanceof MemberTab);
        // The logged-out tap saved no shop favourite.
        assertEquals(0, new DatabaseHelper(AppDriver.app()).getProductShop().countOf());
        driver.back();
        driver.tap("老马家双人手抓羊肉套餐");
        // Buying while logged out is also sent to the member tab.
        driver.tap("立即购买");
        assertTrue(driver.current() instanceof MemberTab);
    }

    @Test
    public void anExpiredGroupBuyCannotBeBought() {
        openTab(true);
        openShop("羊杂碎", "国风羊杂碎");
        driver.tap("国风羊杂碎单人早餐");
        // An expired group-buy's buy button reads 已过期, and tapping it stays on the detail.
        driver.tap("已过期");
        assertTrue(driver.current() instanceof GroupBuyDetailFragment);
    }

    @Test
    public void shareOfAShopAndOfAGroupBuyGoesThroughTheShareDialog() {
        openTab(false);
        openShop("老马", "老马家手抓羊肉");
        driver.tap("liner_share");
        assertTrue(driver.texts().contains("短信分享"));
        driver.tap("其他应用分享");
        // The last intent started outside the app is the chooser. Its wrapped intent carries share
        // text that starts with the shop name and introduction.
        Intent chooser = driver.externalIntents.get(driver.externalIntents.size() - 1);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("老马家手抓羊肉 百年老店"));
        driver.tap("老马家双人手抓羊肉套餐");
        driver.tap("share");
        // The SMS share starts with the group-buy name and price and ends with the app's
        // signature.
        driver.tap("短信分享");
        Intent sms = driver.externalIntents.get(driver.externalIntents.size() - 1);
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertTrue(sms.getStringExtra("sms_body").startsWith("老马家双人手抓羊肉套餐 ￥98"));
        assertTrue(sms.getStringExtra("sms_body").endsWith("分享自\"美食O2O\"!"));
    }

    @Test
    public void aFailedLoadClosesItsSpinnerAndTheDetailShowsWhenTheUserComesBackWithTheNetwork() {
        openTab(false);
        driver.tap("group_buying_btn_search");
        driver.type("et_homepage_search", "老马");
        driver.tap("img_search_homepage");
        // With the network off the load fails. The spinner must still close, and with no detail
        // loaded, share opens no dialog.
        driver.network(false);
        driver.tap("老马家手抓羊肉");
        assertFalse(driver.shows("正在加载…"));
        driver.tap("liner_share");
        assertFalse(driver.shows("短信分享"));
        driver.network(true);
        // Leaving and returning with the network on loads the detail again, so the address shows
        // rather than 暂无数据.
        driver.leaveAndReturn();
        assertTrue(driver.shows("兴庆区解放西街12号"));
        assertFalse(driver.shows("暂无数据"));
        driver.network(false);
        driver.tap("老马家双人手抓羊肉套餐");
        assertFalse(driver.shows("正在加载…"));
        driver.network(true);
        driver.leaveAndReturn();
        assertTrue(driver.shows("立即购买"));
    }

    @Test
    public void aShopSearchPageThatFailedIsAskedForAgainByTheNextLoadMore() {
        AppsFragmentActivity home = openTab(false);
        home.rootFragment.pushNext(new ShopListFragment(), true);
        driver.settle();
        driver.tap("group_buying_btn_search");
        driver.type("et_homepage_search", "区");
        driver.tap("img_search_homepage");
        ListView list = (ListView) driver.byId("otoMycollect_listView");
        // The first search page holds 10 rows.
        assertEquals(10, driver.rows("otoMycollect_listView"));
        // The request for the second page fails while offline.
        driver.network(false);
        list.setSelection(list.getCount() - 1);
        driver.settle();
        driver.tap("加载更多");
        driver.network(true);
        driver.leaveAndReturn();
        list.setSelection(list.getCount() - 1);
        driver.settle();
        driver.tap("加载更多");
        // 10 + 7 = 17, so the failed page is requested again by the next 加载更多 rather than skipped.
        assertEquals(17, driver.rows("otoMycollect_listView"));
    }

    @Test
    public void withoutTheServerTheTabShowsNoNetworkData() {
        // Without the server the tab has nothing to list and shows 暂无数据.
        driver.start(false, 38.4872, 106.2309);
        driver.settle();
        driver.tap("团购");
        assertTrue(driver.texts().contains("暂无数据"));
    }
}
