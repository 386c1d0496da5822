package cn.tormerio.shell.home_page.layout2;

import cn.tormerio.base.AppsDirectFragment;

/**
 * Run by a Handler 50 ms after Home_PageLayout2Fragment.sendDirect opens the More tab. It hands
 * the tab id and flag to the fragment's moreFragment, cast to AppsDirectFragment.
 */
final class SendDirectRunnable implements Runnable {
    final Home_PageLayout2Fragment fragment;
    private final String tabId;
    private final boolean directFlag;

    SendDirectRunnable(Home_PageLayout2Fragment fragment, String tabId, boolean directFlag) {
        this.fragment = fragment;
        this.tabId = tabId;
        this.directFlag = directFlag;
    }

    @Override
    public final void run() {
        ((AppsDirectFragment) fragment.moreFragment).sendDirect(tabId, directFlag);
    }
}
