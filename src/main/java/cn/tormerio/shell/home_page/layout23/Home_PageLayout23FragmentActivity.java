/*
 * Sets up the layout-23 home page: init creates a single Home_PageLayout23Fragment as the root,
 * and loadFragmetList then hands it the full tab list from AppsDataInfo. onCreate runs these two
 * in that order, because loading the list calls into rootFragment. onResume forwards any tab id
 * left in AppUtils.pendingSendDirect to sendDirect. sendDirectFromNormalTab finds that tab's index
 * in the tab list and either schedules the switch one second later or switches at once. It clears
 * pendingSendDirect on every call.
 */
package cn.tormerio.shell.home_page.layout23;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;

import cn.tormerio.base.AppsFragmentContainerActivity;
import cn.tormerio.base.DelayedSendDirectRunnable;
import cn.tormerio.base.utilities.AppUtils;
import cn.tormerio.base.utilities.LogUtils;
import cn.tormerio.base.vo.AppsDataInfo;
import cn.tormerio.base.vo.AppsFragmentInfo;
import cn.tormerio.shell.ningxiameishibaoO2O.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Hosts the layout-23 home page: one root fragment, the tab list it shows, and jumps to a tab
 * requested from elsewhere through AppUtils.pendingSendDirect.
 */
public class Home_PageLayout23FragmentActivity extends AppsFragmentContainerActivity implements View.OnClickListener
{
    /**
     * Local copy of the tab list. It is cleared before each refill, so calling loadFragmetList
     * again replaces the entries instead of duplicating them.
     */
    private List<AppsFragmentInfo> fragmentInfoList = new ArrayList<AppsFragmentInfo>();

    /**
     * 初始化加载HomePageLayout23Fragment
     */
    @Override
    public void init()
    {
        // The guard makes init idempotent, so a second call never builds or pushes another root
        // fragment.
        if (rootFragment == null)
        {
            rootFragment = new Home_PageLayout23Fragment(this, R.id.fragment_content);
            rootFragment.setFragmentListener(this);
            rootFragment.pushRoot(R.id.fragment_content, true, null);
        }
    }

    /**
     * 加载Fragment列表,Tab方式
     */
    public void loadFragmetList()
    {
        fragmentInfoList.clear();
        List<AppsFragmentInfo> list = AppsDataInfo.getInstance(this).getAllTabList();
        fragmentInfoList.addAll(list);
        // The fragment receives the list fetched from AppsDataInfo, not fragmentInfoList, so the
        // two hold the same items but are separate lists.
        rootFragment.setFragmentList(list);
    }

    @Override
    public void onBackPressed()
    {
        super.back();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // Window features must be requested before any content is added, which is why this comes
        // before super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // init must run first, because loadFragmetList dereferences rootFragment.
        init();
        loadFragmetList();
        test();
        getVersion();
    }

    @Override
    public void onResume()
    {
        // A non-empty pending tab id is consumed here before the fragment resumes. jumpToList
        // is set first so sendDirectFromNormalTab knows this jump came from a pending request.
        String tabId = AppUtils.pendingSendDirect;
        if (!TextUtils.isEmpty(tabId))
        {
            AppUtils.jumpToList = true;
            sendDirect(tabId);
        }
        super.onResume();
    }

    /**
     * 从一级页面跳往二级页面
     */
    @Override
    public void sendDirectFromNormalTab(String tabId)
    {
        List<AppsFragmentInfo> list = AppsDataInfo.getInstance(this).getAllTabList();
        // The loop index is the tab's position in getAllTabList and is passed on with the id, so
        // the fragment can select the tab by position.
        for (int i = 0; i < list.size(); i++)
        {
            AppsFragmentInfo item = list.get(i);
            LogUtils.e("====" + i, "|" + item.getCustomizeTabId());
            if (item.getCustomizeTabId().equals(tabId))
            {
                LogUtils.e("====", "|" + tabId);
                Home_PageLayout23Fragment layout23Fragment = (Home_PageLayout23Fragment) rootFragment;
                // If nothing is showing, or a different tab is showing, the switch is posted 1000
                // ms later through DelayedSendDirectRunnable. Only when the requested tab is
                // already current is sendDirect called straight away.
                if (currentFragment == null || currentFragment.fragmentInfo == null || !currentFragment.fragmentInfo.getCustomizeTabId().equals(tabId))
                {
                    new Handler().postDelayed(new DelayedSendDirectRunnable(layout23Fragment, tabId, i), 1000);
                }
                else
                {
                    // The flexi-form list flag is set only when the current tab's system name is
                    // exactly "Flexi-Form" and the jump came with jumpToList set.
                    if (currentFragment.fragmentInfo.getSysTabName().equals("Flexi-Form") && AppUtils.jumpToList)
                    {
                        currentFragment.fragmentInfo.setFlexiformlist("jumptoList");
                        AppUtils.jumpToFlexiformList = true;
                    }
                    // jumpToList is reset only on this immediate branch. On the delayed branch it
                    // stays true.
                    AppUtils.jumpToList = false;
                    layout23Fragment.sendDirect(tabId, i, false);
                }
                break;
            }
        }
        // Cleared whether or not a matching tab was found, so the next onResume does not repeat
        // the same jump.
        AppUtils.pendingSendDirect = null;
    }
}
