package cn.tormerio.base.views;

/**
 * ActionSheetDialog 选项监听
 */
public interface ActionSheetListener {
	// 返回键或取消按钮
	void callBack();

	// 第一项
	void DialogItems1OnClick();

	// 第二项
	void DialogItems2OnClick();
}
