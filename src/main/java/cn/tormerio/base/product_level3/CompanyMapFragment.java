/*
 * Displays one shop on a Baidu map. onCreate reads the shop info and makes sure the shared map
 * manager exists, then onCreateView places a single marker at the shop, centres the map there and
 * zooms in. initMapManager is also called by the shop-list map.
 */
package cn.tormerio.base.product_level3;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.tormerio.base.AppsChildFragment;
import cn.tormerio.base.tabs.maps.AppsMapApplication;
import cn.tormerio.base.vo.nh.CompanyInfors;
import cn.tormerio.shell.ningxiameishibaoO2O.R;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.platform.comapi.basestruct.GeoPoint;

/**
 * 商家位置地图（参数 companyInfors：经纬度和地址）
 */
public final class CompanyMapFragment extends AppsChildFragment {
	private CompanyInfors companyInfors;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		companyInfors = getArguments() != null ? (CompanyInfors) getArguments().getSerializable("companyInfors") : null;
		initMapManager((AppsMapApplication) getActivity().getApplicationContext());
	}

	/** 地图管理器在 Application 上只创建一次 */
	public static void initMapManager(AppsMapApplication application) {
		// The manager lives on the Application, so the null check lets every map screen call this
		// while it is still created and initialised only once per process.
		if (application.mapManager == null) {
			application.mapManager = new BMapManager(application);
			application.mapManager.init("YOUR_BAIDU_MAP_KEY", new AppsMapApplication.MyGeneralListener());
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_base_product_level3_layout1_company_map, container, false);
		MapView mapView = (MapView) view.findViewById(R.id.mapView);
		// With no arguments or an empty coordinate, the map is shown without a marker or a centre.
		if (companyInfors != null && !TextUtils.isEmpty(companyInfors.getLatitude())
				&& !TextUtils.isEmpty(companyInfors.getLongitude())) {
			// GeoPoint takes integer microdegrees: a latitude of 38.5 becomes 38500000.
			GeoPoint point = new GeoPoint((int) (Double.parseDouble(companyInfors.getLatitude()) * 1e6),
					(int) (Double.parseDouble(companyInfors.getLongitude()) * 1e6));
			ShopMapOverlay overlay = new ShopMapOverlay(this, getResources().getDrawable(R.drawable.map_marker), mapView);
			overlay.items.add(new OverlayItem(point, companyInfors.getAddress(), ""));
			mapView.getOverlays().add(overlay);
			mapView.getController().setCenter(point);
			// Zoom level 16 is one step closer than the shop-list map's 15.
			mapView.getController().setZoom(16);
			mapView.refresh();
		}
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		setTitle(getString(R.string.shop_detail_map));
	}
}
