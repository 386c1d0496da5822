/*
 * Image-load callback that PhotoInfoDetailFragment hands to its image loader when it shows a
 * cached record with a share picture; it keeps the fragment it was built for.
 */
package cn.tormerio.shell.tabs.photo_info_tab_level2.layout1;

import cn.tormerio.base.utilities.ImageLoadCallback;

final class  CacheImageCallback implements ImageLoadCallback{
	final PhotoInfoDetailFragment fragment;

	CacheImageCallback(PhotoInfoDetailFragment detailfragment) {
		this.fragment=detailfragment;
		}
	
	@Override
	public final void imageLoaded(Object obj, String path) {
		}

}
