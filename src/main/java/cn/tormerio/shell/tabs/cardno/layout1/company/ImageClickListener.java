/*
 * Receives a tapped pager image and its page position.
 */
package cn.tormerio.shell.tabs.cardno.layout1.company;

import android.view.View;

public interface ImageClickListener {

	public abstract void didClick(View view, int position);

}
