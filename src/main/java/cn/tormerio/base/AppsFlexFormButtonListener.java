/*
 * Callback for a button pressed on a form page.
 */
package cn.tormerio.base;

import android.widget.Button;

public interface AppsFlexFormButtonListener {
	/**
	 * 表单页面按钮事件
	 * 
	 * @param bt
	 */
	public void appsFlexFormBtClickt(Button bt);
}
