package cn.tormerio.base.views;

/**
 * ItemsDialog 选项监听（同 ActionSheetListener）
 */
public interface ItemsDialogListener extends ActionSheetListener {
}
