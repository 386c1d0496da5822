/*
 * Pops the password page off its navigation stack; ChangePasswordFragment posts it after a
 * successful change.
 */
package cn.tormerio.shell.tabs.member.layout1;

final class PopBackRunnable implements Runnable {
    final ChangePasswordFragment owner;

    PopBackRunnable(ChangePasswordFragment changePasswordFragment) {
        this.owner = changePasswordFragment;
    }

    @Override
    public final void run() {
        this.owner.navigationFragment.pop();
    }
}
