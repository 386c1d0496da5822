/*
 * A Baidu map overlay whose markers are whatever sits in the public items list, since createItem
 * and size both read it. A tap on a marker is consumed with no action; any other tap goes to the
 * base class and is then reported as not handled.
 */
package cn.tormerio.base.product_level3;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.Button;
import android.widget.Toast;

import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.mapapi.map.PopupOverlay;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.List;

final class ShopMapOverlay extends ItemizedOverlay<OverlayItem> {
	/**
	 * Callers fill this list, and size reports its length to the base class.
	 */
	public List<OverlayItem> items = new ArrayList<OverlayItem>();// 存放概览项的列表
	private Context context = null;// 上下文
	PopupOverlay pop = null;
	private Button button = null;
	Toast toast = null;
	final CompanyMapFragment mapFragment;
 
	// 构造函数
	public ShopMapOverlay(CompanyMapFragment companyMap, Drawable marker,
			MapView mapView) {
		super(marker, mapView);
		mapFragment = companyMap;
	}
  
	@Override
	protected OverlayItem createItem(int index) {
		// 返回地图项
		return items.get(index);
	}

	@Override
	public int size() {
		return items.size();
	}
 
	@Override
	protected boolean onTap(int index) {
		return true;
	}
 
	@Override
	public boolean onTap(GeoPoint pt, MapView mapView) {
		super.onTap(pt, mapView);
		return false;
	}
}
