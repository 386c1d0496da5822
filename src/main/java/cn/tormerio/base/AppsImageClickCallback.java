/*
 * Callback told which image view was clicked and at what index.
 */
package cn.tormerio.base;

import android.view.View;

public interface AppsImageClickCallback {
	public void didClick(View view, int index);
}
