/*
 * Hosts Home_PageLayout2Fragment as its root fragment and routes pending tab ids into it. onCreate
 * creates the root fragment, registers this activity as its listener and pushes it into
 * fragment_content before loadFragmetList gives it the full tab list, including More. onResume
 * passes any id waiting in AppUtils.pendingSendDirect to sendDirect. sendDirectFromNormalTab finds
 * that tab's position and calls the fragment's sendDirect, then clears the pending id.
 */
package cn.tormerio.shell.home_page.layout2;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Window;

import cn.tormerio.base.AppsFragmentContainerActivity;
import cn.tormerio.base.utilities.LogUtils;
import cn.tormerio.base.utilities.AppUtils;
import cn.tormerio.base.vo.AppsDataInfo;
import cn.tormerio.base.vo.AppsFragmentInfo;
import cn.tormerio.shell.ningxiameishibaoO2O.R;

import java.util.ArrayList;
import java.util.List;

public class Home_PageLayout2FragmentActivity extends AppsFragmentContainerActivity {
    /**
     * A local copy of the home page tabs, refilled on each loadFragmetList call.
     */
    private List<AppsFragmentInfo> homePageTabs = new ArrayList<AppsFragmentInfo>();

    /**
     * The list is cleared before addAll so that repeated calls don't duplicate entries. The root
     * fragment receives the list that includes More, so the positions select uses are indexes into
     * that list. rootFragment must already be assigned when this runs.
     */
    public void loadFragmetList() {
        homePageTabs.clear();
        List<AppsFragmentInfo> homePageTabList = AppsDataInfo.getInstance(this).getHomePageTabList();
        List<AppsFragmentInfo> allTabWithMoreList = AppsDataInfo.getInstance(this).getAllTabWithMoreList();

        homePageTabs.addAll(homePageTabList);
        rootFragment.setFragmentList(allTabWithMoreList);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature has to be called before any content is set, which is why it comes
        // before super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        rootFragment = new Home_PageLayout2Fragment(this, R.id.fragment_content);
        // 操作rootFragment的监听器
        rootFragment.setFragmentListener(this);
        // 将rootFragment放入该activity管理
        rootFragment.pushRoot(R.id.fragment_content, true, null);

        // This runs after pushRoot, so rootFragment is set when loadFragmetList uses it.
        loadFragmetList();
        test();
        getVersion();
    }

    @Override
    public void onResume() {
        // jumpToList is raised before the forward. sendDirectFromNormalTab reads it for Flexi-Form
        // tabs and then clears it.
        final String customizedTabId = AppUtils.pendingSendDirect;
        if (!TextUtils.isEmpty(customizedTabId)) {
            AppUtils.jumpToList = true;
            this.sendDirect(customizedTabId);
        }
        super.onResume();
    }


    @Override
    public void sendDirectFromNormalTab(final String customizedTabId) {
        List<AppsFragmentInfo> fragmentList = AppsDataInfo.getInstance(this).getAllTabList();
        for (int i = 0; i < fragmentList.size(); i++) {
            AppsFragmentInfo appsFragmentInfo = fragmentList.get(i);
            LogUtils.e("====" + i ,"|" + appsFragmentInfo.getCustomizeTabId());
            if (appsFragmentInfo.getCustomizeTabId().equals(customizedTabId)) {
                LogUtils.e("====", currentFragment + " |" + customizedTabId);
                final Home_PageLayout2Fragment appsFragment = (Home_PageLayout2Fragment) rootFragment;
                if (currentFragment != null && currentFragment.fragmentInfo != null
                        && currentFragment.fragmentInfo.getCustomizeTabId().equals(customizedTabId)) {
                    // A Flexi-Form tab reached while jumpToList is set is marked to open its list
                    // view.
                    if (currentFragment.fragmentInfo.getSysTabName().equals("Flexi-Form") && AppUtils.jumpToList) {
                        currentFragment.fragmentInfo.setFlexiformlist("jumptoList");
                        AppUtils.jumpToFlexiformList = true;
                    }
                    AppUtils.jumpToList = false;
                    appsFragment.sendDirect(customizedTabId, i, false);
                } else {
                    final int position = i;
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            appsFragment.sendDirect(customizedTabId, position, true);
                        }
                    }, 1000L);
                }
                // Only the first tab with a matching id is used.
                break;
            }
        }
        // The pending id is cleared whether or not a tab matched, so the next onResume does not
        // repeat the jump.
        AppUtils.pendingSendDirect = null;
    }
}
