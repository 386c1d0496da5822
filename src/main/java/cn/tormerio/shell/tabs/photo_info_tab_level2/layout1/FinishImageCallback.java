/*
 * Image-load callback that PhotoInfoDetailFragment hands to its image loader after a network
 * response yields a record with a share picture; it keeps the fragment it was built for.
 */
package cn.tormerio.shell.tabs.photo_info_tab_level2.layout1;

import cn.tormerio.base.utilities.ImageLoadCallback;

final class  FinishImageCallback implements ImageLoadCallback{

	final PhotoInfoDetailFragment fragment;
    
	FinishImageCallback(PhotoInfoDetailFragment detailfragment) {
		this.fragment=detailfragment;
	}
	
	@Override
	public final void imageLoaded(Object obj, String path) {
	}
}
