/*
 * Defines the listener passed to LoadingDialog's constructor, which is called first when the
 * dialog is cancelled.
 */
package cn.tormerio.base.views;

/**
 * 加载框被取消（返回键）时回调
 */
public interface LoadingCancelListener {
	void onCancelLoadingDialog();
}
