/*
 * Runnable that, when run, uses reflection to call a method named direct with the stored position
 * on the given fragment.
 */
package cn.tormerio.shell.more.layout1;

import cn.tormerio.base.AppsFragment;
import cn.tormerio.base.utilities.ReflectUtils;

/**
 * 延迟打开“更多”页的第 position 项，已打开过的页面直接恢复（调用页面的 direct 方法）
 */
public final class ExpandTabTask implements Runnable {
    private final AppsFragment fragment;
    private final int position;

    public ExpandTabTask(AppsFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void run() {
        try {
            // Through reflection, the fragment's class only has to declare direct(int). If it does
            // not, or the call throws, the exception is printed and the task ends without
            // propagating it.
            ReflectUtils.getDeclaredMethod(fragment, "direct", int.class).invoke(fragment, position);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
