/*
 * Holds a Baidu map manager on the application object and supplies a general listener whose two
 * callbacks only log the map engine's network and key-check error codes as warnings.
 */
package cn.tormerio.base.tabs.maps;

import android.app.Application;
import android.util.Log;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.MKGeneralListener;

/**
 * 应用的 Application，持有百度地图管理器（首次使用地图时创建）
 */
public class AppsMapApplication extends Application {

	/**
	 * Public and never assigned in this class, so it stays null until some other code sets it.
	 */
	public BMapManager mapManager;

	/** 地图引擎的网络、授权结果 */
	public static class MyGeneralListener implements MKGeneralListener {

		@Override
		public void onGetNetworkState(int error) {
			Log.w("AppsMapApplication", "map network error " + error);
		}

		@Override
		public void onGetPermissionState(int error) {
			Log.w("AppsMapApplication", "map key check " + error);
		}
	}
}
