/*
 * Receives the server's list of available cities for the layout 26 home page and matches it
 * against the device's located city. A usable response is parsed into the fragment's cityList, and
 * then locateCity() runs. The entry whose name equals locatedCity becomes the current city. It is
 * stored in the cache config when no city was saved before, or offered in a switch dialog when it
 * differs from the saved one. The city view is then refreshed and the advertisement request is
 * started.
 */
package cn.tormerio.shell.home_page.layout26;

import android.text.TextUtils;

import cn.tormerio.base.utilities.AppUtils;
import cn.tormerio.base.utilities.ConfigUtils;
import cn.tormerio.base.utilities.HttpRequest;
import cn.tormerio.base.utilities.HttpRequestListener;
import cn.tormerio.base.views.AppsDialogView;
import cn.tormerio.base.vo.ExistCitys;

import org.json.JSONArray;

final class CityLookupListener implements HttpRequestListener {
	
	/**
	 * This home page fragment object
	 */
	final Home_PageLayout26Fragment homeFragment;

	CityLookupListener(Home_PageLayout26Fragment homeFragment) {
		this.homeFragment = homeFragment;
	}

	/*
	 * (non-Javadoc)
	 * @see cn.tormerio.base.utilities.HttpRequestListener#httpRequestDidFail(cn.tormerio.base.utilities.HttpRequest, java.lang.String)
	 */
	@Override
	public final void httpRequestDidFail(HttpRequest request, String msg) {
		// A failed lookup only closes the loading dialog, and no advertisements are requested on
		// this path.
		homeFragment.onCancelLoadingDialog();
	}

	/*
	 * (non-Javadoc)
	 * @see cn.tormerio.base.utilities.HttpRequestListener#httpRequestDidFinish(cn.tormerio.base.utilities.HttpRequest, java.lang.String, java.lang.String)
	 */
	@Override
	public final void httpRequestDidFinish(HttpRequest request, String url, String response) {
		JSONArray array = null ;
		if (response != null) {
			try {
				// Unparseable content leaves array null, so the city steps are skipped, but
				// advertisements are still loaded below.
				array = AppUtils.subStringToJSONArray(response) ;
			} catch (Exception e) {
				e.printStackTrace();
				array = null ;
			}
			if (array != null) {
				//解析所有可用的城市
				homeFragment.cityList = ExistCitys.createFromJSON(array);
				int cityCount = homeFragment.cityList.size();
				if (homeFragment.cityList != null && homeFragment.cityList.size() > 0) {
					
					// This runs before the loop because the loop compares each city name with
					// locatedCity.
					homeFragment.locateCity();
					
					for (int i = 0; i < cityCount; i++) {
						if (homeFragment.cityList.get(i).getCityName().equals(homeFragment.locatedCity)) {
							homeFragment.cityName = homeFragment.cityList.get(i).getCityName();
							homeFragment.cityId = homeFragment.cityList.get(i).getId();
							if(TextUtils.isEmpty(homeFragment.savedCity)) {
								// The name and id are saved as a pair under two keys of the same
								// cache file, so both describe one entry.
								ConfigUtils.saveConfig(homeFragment.activity, "cache.data", "LocatCity", homeFragment.cityList.get(i).getCityName(), 5, true);
								ConfigUtils.saveConfig(homeFragment.activity, "cache.data", "LocatCityId", homeFragment.cityList.get(i).getId(), 5, true);
							} else if(!homeFragment.savedCity.equals(homeFragment.locatedCity) && homeFragment.askToSwitchCity) {
								final AppsDialogView dialog = new AppsDialogView(homeFragment.activity, 2);
								dialog.show();
								// The message says which city is currently located and asks
								// whether to switch, with cancel on the left and confirm on the
								// right.
								dialog.setDialogMessage("当前定位城市为" + homeFragment.locatedCity + "，是否切换？");
								dialog.setDialogLeftButText("取消");
								dialog.setDialogRightButText("确定");
								dialog.setCanceledOnTouchOutside(false);
								dialog.setDialogBtClickinterfaceListen(new CitySwitchDialogListener(this, dialog));
							}
						}
					}
					homeFragment.refreshCityView();
				}
			}
			// Runs for any non-null response, whether or not a city matched, so advertisements
			// load after the city step.
			homeFragment.getAdvertise();
			homeFragment.onCancelLoadingDialog();

		}
	}
}
