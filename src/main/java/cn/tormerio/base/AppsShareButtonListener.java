/*
 * Callback for the share button being pressed.
 */
package cn.tormerio.base;

import android.widget.Button;

public interface AppsShareButtonListener {
	/**
	 * 分享
	 * 
	 * @param bt
	 */
	public void appsShareBtClickt(Button bt);
}
