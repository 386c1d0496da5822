package cn.tormerio.base.views;

/**
 * ItemsDialog 选项监听
 */
public interface ItemsDialogListener {
	void DialogItems1OnClick();

	void DialogItems2OnClick();

	// 取消按钮或返回键
	void callBack();
}
