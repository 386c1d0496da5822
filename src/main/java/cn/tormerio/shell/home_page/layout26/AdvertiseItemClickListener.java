/*
 * Handles a tap on an advertisement item of the layout 26 home page. It reads the tapped entry
 * from the fragment's advertiseInfo and acts on its numeric type. Type 1 opens the entry's URL in
 * an outside viewer, type 2 pushes a text description page and type 3 pushes a zoomable image page
 * onto the fragment's navigation stack. Any other type does nothing.
 */
package cn.tormerio.shell.home_page.layout26;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import cn.tormerio.base.utilities.ResourceUtils;
import cn.tormerio.base.views.ItemClickListener;
import cn.tormerio.shell.home_page.layout23.ImageDescFragment;
import cn.tormerio.shell.home_page.layout23.PhotoZoomFragment;

final class AdvertiseItemClickListener implements ItemClickListener {
	
	/**
	 * This home page fragment object
	 */
	final Home_PageLayout26Fragment homeFragment;

	AdvertiseItemClickListener(Home_PageLayout26Fragment homeFragment) {
		this.homeFragment = homeFragment;
	}

	/*
	 * (non-Javadoc)
	 * @see cn.tormerio.base.views.ItemClickListener#itemclik(android.view.View, int)
	 */
	@Override
	public final void itemclik(View v, int index) {
		// Only emptiness is checked here, so index must come from the same list the item views
		// were built from.
		if(homeFragment.advertiseInfo == null || homeFragment.advertiseInfo.getAdvertise().size() <= 0) return;
		// The type string must be numeric, or parseInt throws NumberFormatException.
		int type = Integer.parseInt(homeFragment.advertiseInfo.getAdvertise().get(index).getType());
		switch (type) {
		case 1:
			if(homeFragment.advertiseInfo.getAdvertise().size() > 0){
				String url = homeFragment.advertiseInfo.getAdvertise().get(index).getUrl();
				if(!ResourceUtils.stringIsEmpty(url) && !url.startsWith("https://")){
					url = "http://" + url.replaceAll("http://", "");
				}
				if (!ResourceUtils.stringIsEmpty(url)) {
					Intent intent = new Intent();
					// An implicit VIEW intent lets the system pick the app that opens the link.
					intent.setAction("android.intent.action.VIEW");
					intent.setData(Uri.parse(url));
					homeFragment.activity.startActivity(intent);
				}
			}
			break;
		case 2:
			Bundle  bundle = new  Bundle();
			String  info   = homeFragment.advertiseInfo.getAdvertise().get(index).getText();
			// Both detail pages read their payload under this same key: the text here, and the
			// image string in type 3.
			bundle.putString("mHomaPageArrays", info);
			ImageDescFragment descFragment = new ImageDescFragment();
			descFragment.setArguments(bundle);
			homeFragment.navigationFragment.pushNext(descFragment, true);

			break;
		case 3:
			Bundle bundle2 = new Bundle();
			String info2 = homeFragment.advertiseInfo.getAdvertise().get(index).getImage();
			bundle2.putString("mHomaPageArrays", info2);
			PhotoZoomFragment zoomFragment = new PhotoZoomFragment(homeFragment.navigationFragment, 0);
			zoomFragment.setArguments(bundle2);
			homeFragment.navigationFragment.pushNext(zoomFragment, true);
			break;
		}
	}

}
