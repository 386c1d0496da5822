/*
 * Pages the gallery automatically. Each message 1 moves to the next photo, wrapping to the first
 * after the last, and queues itself again 3000 ms later until the fragment's onDestroy removes it.
 */
package cn.tormerio.shell.tabs.photo_gallery.layout6;

import android.os.Handler;
import android.os.Message;

/**
 * 相册自动翻页handler
 **/
final class PhotoSlideHandler extends Handler {

	final PhotoGalleryDetailFragment fragment;

	PhotoSlideHandler(PhotoGalleryDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void handleMessage(Message msg) {

		switch (msg.what){

	      case 1:

		    // Example: with 5 photos and page 4 shown, 5 exceeds the last index 4, so paging
		    // returns to 0.
		    int cyclePosition  = fragment.viewPager.getCurrentItem() + 1;

		    if (cyclePosition <= 0) {

				cyclePosition = fragment.detailInfo.getPhotoGalleryDetailVOList().size() -1;

			}else if(cyclePosition > fragment.detailInfo.getPhotoGalleryDetailVOList().size() - 1){

				cyclePosition = 0;
			}
			fragment.viewPager.setCurrentItem(cyclePosition);
			fragment.slideHandler.sendEmptyMessageDelayed(1, 3000);
			break;

		}


	}

}
