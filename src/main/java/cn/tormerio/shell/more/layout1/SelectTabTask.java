/*
 * Runnable that calls select with a stored position on a fragment when it runs, for use with a
 * delayed post.
 */
package cn.tormerio.shell.more.layout1;

import cn.tormerio.base.AppsFragment;

/**
 * 延迟选中“更多”页的第 position 项
 */
public final class SelectTabTask implements Runnable {
    private final AppsFragment fragment;
    private final int position;

    public SelectTabTask(AppsFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void run() {
        // The position is passed unchanged, with no range check here.
        fragment.select(position);
    }
}
