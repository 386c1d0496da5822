/*
 * Listens to map view events for the company map fragment; a tap on a map point of interest is
 * only logged, and the other events are ignored.
 */
package cn.tormerio.shell.tabs.cardno.layout1.company;

import android.graphics.Bitmap;
import android.util.Log;

import com.baidu.mapapi.map.MKMapViewListener;
import com.baidu.mapapi.map.MapPoi;

final class MapEventListener implements MKMapViewListener {
	final CardNoLayout1CompanyMapFragment fragment;

	MapEventListener(final CardNoLayout1CompanyMapFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClickMapPoi(final MapPoi poi) {
		Log.i("gdc", "onClickMapPoi");
	}

	@Override
	public final void onGetCurrentMap(final Bitmap bitmap) {
	}

	@Override
	public final void onMapAnimationFinish() {
	}

	@Override
	public final void onMapMoveFinish() {
	}

}
