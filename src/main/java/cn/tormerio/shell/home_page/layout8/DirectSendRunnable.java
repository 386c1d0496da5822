/*
 * When run, casts the fragment's moreFragment to AppsDirectFragment and passes it the stored tab
 * id and flag. moreFragment is read at run time, so it is whatever select last stored.
 */
package cn.tormerio.shell.home_page.layout8;

import cn.tormerio.base.AppsDirectFragment;

final class DirectSendRunnable implements Runnable {
    final Home_PageLayout8Fragment fragment;
    private final boolean flag;
    private final String tabId;

    DirectSendRunnable(Home_PageLayout8Fragment fragment, String tabId, boolean flag) {
        this.fragment = fragment;
        this.tabId = tabId;
        this.flag = flag;
    }

    @Override
    public final void run() {
        ((AppsDirectFragment) fragment.moreFragment).sendDirect(tabId, flag);
    }
}
