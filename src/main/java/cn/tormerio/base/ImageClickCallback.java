/*
 * Receives a click on a pager page and that page's position.
 */
package cn.tormerio.base;

import android.view.View;

public interface ImageClickCallback {
	public void didClick(View view, int position);
}
