/*
 * Handles a tap on a comment's picture by pushing a PhotoZoomFragment onto the current fragment's
 * navigation stack. The tapped path is passed under the "url" argument.
 */
package cn.tormerio.shell.base.sqphoto_info;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import cn.tormerio.base.AppsFragment;
import cn.tormerio.base.AppsFragmentActivity;
import cn.tormerio.shell.tabs.photo_gallery.layout6.PhotoZoomFragment;

//评论中的图片点击事件
final class CommentImageClickListener implements View.OnClickListener {
	private final String url;
	private final Context context;
	 /**
	  * The builder argument is accepted but not stored.
	  */
	 CommentImageClickListener(CommentCellViewBuilder commentCellViewBuilder, Context context,
			String imagePath) {
		this.context = context;
		this.url = imagePath;
	}

	@Override
	public final void onClick(View v) {
		// The context must be an AppsFragmentActivity, or this cast throws ClassCastException.
		AppsFragment current = ((AppsFragmentActivity) context).GetCurrentFragment();
    	Bundle bundle = new Bundle();
        bundle.putSerializable("url", url);
        PhotoZoomFragment photoZoomFragment = new PhotoZoomFragment(current.navigationFragment, 0);
        photoZoomFragment.setArguments(bundle);
        current.navigationFragment.pushNext(photoZoomFragment, true);
	}
}
