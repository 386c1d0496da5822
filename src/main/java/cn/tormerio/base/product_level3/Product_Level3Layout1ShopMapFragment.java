/*
 * Shows many shops as markers on a Baidu map. setData keeps shops and the marker overlay in step,
 * skipping shops without coordinates. A marker tap goes through ShopMarkers.onTap to showShop,
 * which records selectedIndex and opens the popup, and NaviButton later reads that index to start
 * a geo intent. setData can run before the view exists, and then it only stores the list.
 */
package cn.tormerio.base.product_level3;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.tormerio.base.tabs.maps.AppsMapApplication;
import cn.tormerio.base.utilities.ConfigUtils;
import cn.tormerio.base.utilities.DisplayUtils;
import cn.tormerio.base.vo.GroupShopBean;
import cn.tormerio.shell.ningxiameishibaoO2O.R;

import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.mapapi.map.PopupOverlay;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * 商家列表的地图模式（参数 bean：商家列表）。点标注弹出商家名、地址、详情和导航按钮
 */
public final class Product_Level3Layout1ShopMapFragment extends Fragment {
	/** 地图上的商家 */
	ArrayList<GroupShopBean> shops = new ArrayList<GroupShopBean>();
	/** 弹出框显示的商家在 shops 中的位置 */
	int selectedIndex = 0;
	FragmentActivity activity;
	private MapView mapView;
	private View popupView;
	private PopupOverlay popup;
	private ShopMarkers markers;

	/** 商家标注，标注 i 对应 shops 中的 shopIndexes[i] */
	static final class ShopMarkers extends ItemizedOverlay<OverlayItem> {
		final Product_Level3Layout1ShopMapFragment fragment;
		final List<OverlayItem> items = new ArrayList<OverlayItem>();
		/**
		 * items and shopIndexes are parallel lists. Because shops lacking coordinates get no
		 * marker, marker i need not be shop i: with coordinates only on shops 0 and 2, markers 0
		 * and 1 map to shops 0 and 2.
		 */
		final List<Integer> shopIndexes = new ArrayList<Integer>();

		ShopMarkers(Product_Level3Layout1ShopMapFragment fragment, MapView mapView) {
			super(fragment.getResources().getDrawable(R.drawable.map_marker), mapView);
			this.fragment = fragment;
		}

		@Override
		protected OverlayItem createItem(int index) {
			return items.get(index);
		}

		@Override
		public int size() {
			return items.size();
		}

		@Override
		protected boolean onTap(int index) {
			// The marker index is turned into the shop index before showShop, so the popup shows
			// the right shop.
			fragment.showShop(shopIndexes.get(index), items.get(index).getPoint());
			return true;
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = getActivity();
		CompanyMapFragment.initMapManager((AppsMapApplication) activity.getApplicationContext());
		if (getArguments() != null && getArguments().getSerializable("bean") != null) {
			shops = (ArrayList<GroupShopBean>) getArguments().getSerializable("bean");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_base_product_level3_layout1_shop_map, container, false);
		mapView = (MapView) view.findViewById(R.id.mapView);
		popupView = inflater.inflate(R.layout.fragment_base_product_level3_layout1_shop_map_pop, null);
		popupView.findViewById(R.id.map_shop_detail).setOnClickListener(new MapShopDetailClickListener(this));
		popupView.findViewById(R.id.map_shop_navi).setOnClickListener(new MapNaviClickListener(this));
		popup = new PopupOverlay(mapView, new MapPopupClickListener(this));
		markers = new ShopMarkers(this, mapView);
		mapView.getOverlays().add(markers);
		mapView.getController().setZoom(15);
		// 以用户位置为中心，没有定位时以第一个商家为中心
		String latitude = (String) ConfigUtils.readConfig(activity, "cache.data", "UserLocationLatitude", "", 5);
		String longitude = (String) ConfigUtils.readConfig(activity, "cache.data", "UserLocationLongitude", "", 5);
		// Both cached values must be non-empty; otherwise no centre is set here, and setData does
		// not set one either.
		if (!TextUtils.isEmpty(latitude) && !TextUtils.isEmpty(longitude)) {
			mapView.getController().setCenter(point(latitude, longitude));
		}
		// Now that mapView exists, the list stored in onCreate is turned into markers.
		setData(shops);
		return view;
	}

	/** 换成这些商家（筛选后重新加载时） */
	public void setData(ArrayList<GroupShopBean> shops) {
		this.shops = shops;
		// Before onCreateView the overlay and popup do not exist yet, so only the list is kept;
		// onCreateView calls setData again with it.
		if (mapView == null) {
			return;
		}
		// The popup is hidden because selectedIndex may point at a shop of the old list.
		popup.hidePop();
		markers.items.clear();
		markers.shopIndexes.clear();
		for (int i = 0; i < shops.size(); i++) {
			GroupShopBean shop = shops.get(i);
			// Shops with an empty latitude or longitude are skipped, and their index is not
			// recorded.
			if (!TextUtils.isEmpty(shop.getLatitude()) && !TextUtils.isEmpty(shop.getLongitude())) {
				markers.items.add(new OverlayItem(point(shop.getLatitude(), shop.getLongitude()), shop.getBranchName(),
						shop.getAddress()));
				markers.shopIndexes.add(i);
			}
		}
		mapView.refresh();
	}

	void showShop(int index, GeoPoint point) {
		selectedIndex = index;
		((TextView) popupView.findViewById(R.id.map_shop_name)).setText(shops.get(index).getBranchName());
		((TextView) popupView.findViewById(R.id.map_shop_address)).setText(shops.get(index).getAddress());
		// The popup is drawn at the marker's point with an offset of 36 dp converted to pixels.
		popup.showPopup(popupView, point, DisplayUtils.dip2px(activity, 36));
	}

	/** 用地图应用导航到选中的商家 */
	void NaviButton() {
		GroupShopBean shop = shops.get(selectedIndex);
		// Builds a geo URI with the shop name and address as the query, e.g. geo:38.5,106.2?q=
		// followed by the encoded "name address"; the system picks an app that handles it.
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:" + shop.getLatitude() + "," + shop.getLongitude()
				+ "?q=" + Uri.encode(shop.getBranchName() + " " + shop.getAddress())));
		startActivity(intent);
	}

	private static GeoPoint point(String latitude, String longitude) {
		return new GeoPoint((int) (Double.parseDouble(latitude) * 1e6), (int) (Double.parseDouble(longitude) * 1e6));
	}
}
