/*
 * Defines the callback that LoadingDialog.onCancel calls after the LoadingCancelListener, when one
 * is set.
 */
package cn.tormerio.base.views;

/**
 * 加载框上按返回键时回调
 */
public interface LoadingBackListener {
	void callBack();
}
