/*
 * Drives the branch enquiry screen under Robolectric through AppDriver. Each test starts the app
 * at one device location, with or without the local server, and then opens 更多 → 门店查询. One test
 * narrows the branches by province, city and district, opens a branch and comes back. The other
 * test checks the text shown when the list cannot load.
 */
package cn.tormerio.shell.tabs.branches_enquiry;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import cn.tormerio.launcher.AppDriver;
import cn.tormerio.shell.tabs.branches_enquiry.layout3.DisListFragment;

/** Branch enquiry: the region picked through province, city and district filters the branches; a branch opens its detail. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BranchesEnquiryTest {
    private final AppDriver driver = new AppDriver();

    @Before
    public void setUp() {
        // The picked district is held in a static field, so it is cleared before each test.
        // Otherwise a district left over from an earlier test could still filter this test's list.
        DisListFragment.selectedDisId = null;
    }

    @After
    public void tearDown() {
        driver.stop();
    }

    private void openTab(boolean withServer) {
        driver.start(withServer, 38.4872, 106.2309);
        driver.settle();
        if (withServer) {
            // The prompt this button closes is dismissed only in the server case.
            driver.tap("下次再说");
        }
        driver.tap("更多");
        driver.tap("门店查询");
    }

    @Test
    public void theBranchesOfThePickedDistrictListAndOneOpensItsDetail() {
        openTab(true);
        assertTrue(driver.texts().contains("黄河牛肉面(城关店)"));
        driver.tap("选择地区");
        driver.tap("宁夏");
        driver.tap("银川");
        // Picking the city lists its districts before any district is chosen.
        assertTrue(driver.texts().contains("金凤区"));
        driver.tap("兴庆区");
        List<String> texts = driver.texts();
        assertTrue(texts.contains("选择地区"));
        assertTrue(texts.contains("塞上手抓(新华街店)"));
        assertTrue(texts.contains("鼓楼烩小吃(鼓楼店)"));
        // Only the picked district's branches remain. The branch listed before any filter, which
        // belongs elsewhere, is now hidden.
        assertFalse(texts.contains("金凤早茶(万达店)"));
        assertFalse(texts.contains("黄河牛肉面(城关店)"));

        driver.tap("塞上手抓(新华街店)");
        texts = driver.texts();
        assertTrue(texts.contains("电话：0951-6021188"));
        assertTrue(texts.contains("地址：银川市兴庆区新华东街118号"));
        // The detail page has the wifi flag view but no branchse_layout3_p view.
        assertNotNull(driver.byId("branchse_layout3_wifi"));
        assertNull(driver.byId("branchse_layout3_p"));
        driver.back();
        // Going back keeps the district filter, so the other district's branch stays hidden.
        assertTrue(driver.texts().contains("鼓楼烩小吃(鼓楼店)"));
        assertFalse(driver.texts().contains("金凤早茶(万达店)"));
    }

    @Test
    public void withoutTheServerTheListSaysTheNetworkFailed() {
        openTab(false);
        assertTrue(driver.texts().contains("网络不给力，请稍后重试"));
    }
}
