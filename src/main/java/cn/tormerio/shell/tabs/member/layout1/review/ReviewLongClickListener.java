/*
 * Opens a two-button delete confirmation when a review row is long-pressed. The confirmation is
 * handed to a listener that remembers the row's position.
 */
package cn.tormerio.shell.tabs.member.layout1.review;

import android.view.View;

import cn.tormerio.base.views.AppsDialogView;
import cn.tormerio.shell.ningxiameishibaoO2O.R;

final class ReviewLongClickListener implements View.OnLongClickListener {
	private final int position;
	final ReviewAdapter adapter;
	
	ReviewLongClickListener(ReviewAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}
	
  public final boolean onLongClick(View arg0) {
  	AppsDialogView mDialgs = new AppsDialogView(adapter.context, 2);
		mDialgs.show();
		mDialgs.setDialogMessage(R.string.is_delete);
		mDialgs.setDialogLeftButText(R.string.sure);
		mDialgs.setDialogRightButText(R.string.quit);

		mDialgs.setDialogBtClickinterfaceListen(new ReviewDeleteListener(this, mDialgs, position));
    // Returning false leaves the long press unconsumed, so the view may still handle it as a
    // normal click.
    return false;
  }
}
