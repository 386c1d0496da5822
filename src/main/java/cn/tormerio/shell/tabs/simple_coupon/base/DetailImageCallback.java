/*
 * Image-load listener passed to the detail fragment's image loader; it holds that fragment and
 * takes no action when a load completes.
 */
package cn.tormerio.shell.tabs.simple_coupon.base;

import cn.tormerio.base.utilities.ImageLoadedListener;

final class DetailImageCallback implements ImageLoadedListener {
	final SimpleCouponDetailFragment fragment;
	DetailImageCallback(SimpleCouponDetailFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public final void imageLoaded(Object view, final String url) {
	}
}
