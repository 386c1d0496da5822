/*
 * Puts a marker on a Baidu map for each store in the "stores" argument that has both a latitude
 * and a longitude string. Coordinates are parsed as doubles and scaled to integer micro-degrees
 * for GeoPoint. The map is set to zoom level 13 and centred on the first marker, if there is one.
 */
package cn.tormerio.shell.tabs.cardno.layout1.company;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.tormerio.base.AppsChildFragment;
import cn.tormerio.base.product_level3.CompanyMapFragment;
import cn.tormerio.base.tabs.maps.AppsMapApplication;
import cn.tormerio.base.vo.CarMemberPageinfoVO;
import cn.tormerio.shell.ningxiameishibaoO2O.R;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;

/**
 * 门店地图（参数 stores：门店列表）：每家有经纬度的门店一个标注，以第一家为中心
 */
public final class CardNoLayout1CompanyMapFragment extends AppsChildFragment {

	@SuppressWarnings("unchecked")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_base_product_level3_layout1_company_map, container, false);
		// The application context must be an AppsMapApplication, whose map manager is set up here
		// before the MapView is registered with it.
		AppsMapApplication application = (AppsMapApplication) getActivity().getApplicationContext();
		CompanyMapFragment.initMapManager(application);
		MapView mapView = (MapView) view.findViewById(R.id.mapView);
		mapView.regMapViewListener(application.mapManager, new MapEventListener(this));
		PoiOverlay overlay = new PoiOverlay(getResources().getDrawable(R.drawable.map_marker), mapView);
		for (CarMemberPageinfoVO store : (ArrayList<CarMemberPageinfoVO>) getArguments().getSerializable("stores")) {
			if (!TextUtils.isEmpty(store.getLatitude()) && !TextUtils.isEmpty(store.getLongitude())) {
				// GeoPoint takes micro-degrees, e.g. latitude "38.4872" becomes 38487200; a
				// non-numeric string makes Double.parseDouble throw NumberFormatException.
				overlay.items.add(new OverlayItem(new GeoPoint((int) (Double.parseDouble(store.getLatitude()) * 1e6),
						(int) (Double.parseDouble(store.getLongitude()) * 1e6)), store.getBranchName(), store.getAddress()));
			}
		}
		mapView.getOverlays().add(overlay);
		mapView.getController().setZoom(13);
		// With no store coordinates, the map keeps its default centre.
		if (overlay.size() > 0) {
			mapView.getController().setCenter(overlay.items.get(0).getPoint());
		}
		// Redraws the map so the overlay added above is shown.
		mapView.refresh();
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		setTitle(getString(R.string.carno_map_title));
	}
}
