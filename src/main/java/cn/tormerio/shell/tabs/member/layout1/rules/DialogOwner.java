package cn.tormerio.shell.tabs.member.layout1.rules;

/**
 * The rules page that shows a dialog (CancelDialogListener) or pops back (PopBackTask).
 */
final class DialogOwner {
    RulesFragment fragment;
}
