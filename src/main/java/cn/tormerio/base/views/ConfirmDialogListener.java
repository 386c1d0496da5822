package cn.tormerio.base.views;

/**
 * AppsDialogView 按钮监听
 */
public interface ConfirmDialogListener {
	// 返回键取消
	void callBack();

	// 左按钮
	void DialogLeftBTOnClick();

	// 右按钮
	void DialogRigtBTOnClick();

	// 单按钮
	void DialogOneButton();
}
