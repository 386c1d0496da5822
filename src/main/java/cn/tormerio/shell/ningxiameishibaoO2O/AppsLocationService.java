/*
 * Runs as a started service that registers for updates from every enabled location provider. On
 * each fix it stores the latitude and longitude as strings. It then starts a Baidu map SDK reverse
 * geocode, whose city result goes into AppUtils.currentCity. Home_PageLayout26Fragment.locateCity
 * reads these stored coordinates.
 */
package cn.tormerio.shell.ningxiameishibaoO2O;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;

import com.baidu.mapapi.search.MKAddrInfo;
import com.baidu.mapapi.search.MKSearch;
import com.baidu.mapapi.search.MKSearchListener;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import cn.tormerio.base.product_level3.CompanyMapFragment;
import cn.tormerio.base.tabs.maps.AppsMapApplication;
import cn.tormerio.base.utilities.AppUtils;
import cn.tormerio.base.utilities.ConfigUtils;

/**
 * 定位服务：把设备位置（纬度、经度）存入 cache.data 的 UserLocationLatitude / UserLocationLongitude，所在城市存入 AppUtils.currentCity
 */
public class AppsLocationService extends Service implements LocationListener {
	/**
	 * Minimum time between updates: 60000 ms, which is one minute.
	 */
	private static final long MIN_TIME = 60000L;
	/**
	 * Minimum movement between updates, in metres.
	 */
	private static final float MIN_DISTANCE = 100.0F;
	private LocationManager locationManager;

	@Override
	public IBinder onBind(Intent intent) {
		// Binding is not supported; the service is only started.
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Repeated startService calls reach onStartCommand again, and the null check keeps the
		// listeners from being registered twice.
		if (locationManager == null) {
			locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
			// getProviders(true) lists only enabled providers, so this loop does not pick up a
			// provider that is switched on later.
			for (String provider : locationManager.getProviders(true)) {
				try {
					locationManager.requestLocationUpdates(provider, MIN_TIME, MIN_DISTANCE, this);
					// Passing the last known fix straight in gives a stored position before the
					// first update arrives.
					Location last = locationManager.getLastKnownLocation(provider);
					if (last != null) {
						onLocationChanged(last);
					}
				} catch (SecurityException e) {
					e.printStackTrace();
				}
			}
		}
		// Asks the system to recreate the service after it is killed; the new instance starts with
		// a null locationManager and registers again.
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		if (locationManager != null) {
			// Unregisters this listener from all providers.
			locationManager.removeUpdates(this);
		}
		super.onDestroy();
	}

	@Override
	public void onLocationChanged(Location location) {
		ConfigUtils.saveConfig(this, "cache.data", "UserLocationLatitude",
				String.valueOf(location.getLatitude()), 5, true);
		ConfigUtils.saveConfig(this, "cache.data", "UserLocationLongitude",
				String.valueOf(location.getLongitude()), 5, true);
		// 反向地理编码，记下所在城市
		AppsMapApplication application = (AppsMapApplication) getApplication();
		// Called on every fix before the search is built, because the search uses
		// application.mapManager.
		CompanyMapFragment.initMapManager(application);
		MKSearch search = new MKSearch();
		search.init(application.mapManager, new MKSearchListener() {
			@Override
			public void onGetAddrResult(MKAddrInfo result, int error) {
				// The city is written only when the result code is 0 and address components are
				// present; otherwise the previous city stays.
				if (error == 0 && result != null && result.addressComponents != null) {
					AppUtils.currentCity = result.addressComponents.city;
				}
			}
		});
		// GeoPoint takes integer microdegrees: 38.5 becomes 38500000, and the cast drops any
		// fraction beyond six decimal places.
		search.reverseGeocode(new GeoPoint((int) (1e6 * location.getLatitude()), (int) (1e6 * location.getLongitude())));
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}
}
