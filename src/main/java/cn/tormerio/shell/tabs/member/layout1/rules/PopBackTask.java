package cn.tormerio.shell.tabs.member.layout1.rules;

/**
 * A delayed pop of the owner's rules page, run by PopBackRunnable.
 */
final class PopBackTask {
    DialogOwner owner;
}
