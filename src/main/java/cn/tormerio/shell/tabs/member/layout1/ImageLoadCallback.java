/*
 * Serves as the listener for loading the member's round head image, and keeps the fragment it was
 * built with.
 */
package cn.tormerio.shell.tabs.member.layout1;

import cn.tormerio.base.utilities.ImageLoadedListener;

final class ImageLoadCallback implements ImageLoadedListener {
	
	private final MemberInfoFragment fragment;

	ImageLoadCallback(MemberInfoFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void imageLoaded(Object object, String imageUrl) {
	}

}
