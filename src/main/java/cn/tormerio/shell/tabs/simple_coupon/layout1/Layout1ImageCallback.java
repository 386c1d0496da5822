/*
 * Image-load listener for the coupon detail page; it stores that fragment and does nothing when an
 * image finishes loading.
 */
package cn.tormerio.shell.tabs.simple_coupon.layout1;

import cn.tormerio.base.utilities.ImageLoadedListener;

final class Layout1ImageCallback implements ImageLoadedListener {
	final Layout1DetailFragment fragment;
	Layout1ImageCallback(Layout1DetailFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public final void imageLoaded(Object view, final String url) {
	}
}
