/*
 * Map overlay whose markers are the OverlayItem entries in the public items list; size and
 * createItem both read that list, so marker i is its i-th entry. A tap on a marker is consumed
 * with no further action, while a tap elsewhere on the map goes to the base class and is then
 * reported as unhandled.
 */
package cn.tormerio.shell.tabs.cardno.layout1.company;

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

final class PoiOverlay extends ItemizedOverlay<OverlayItem> {
	static PopupOverlay popup = null;
	public List<OverlayItem> items = new ArrayList<OverlayItem>();
	private Context context = null;
	private Button button = null;
	Toast toast = null;

	public PoiOverlay(final Drawable marker, final MapView mapView) {
		super(marker, mapView);
	}

	@Override
	protected final OverlayItem createItem(final int i) {
		return items.get(i);
	}

	@Override
	protected final boolean onTap(final int index) {
		return true;
	}

	@Override
	public final boolean onTap(final GeoPoint pt, final MapView mapView) {
		super.onTap(pt, mapView);
		return false;
	}

	@Override
	public final int size() {
		return items.size();
	}

}
