// Stand-in for the Baidu map SDK v2 (a map renderer no registry serves): a plain view that holds its overlays and
// shows each marker of its ItemizedOverlays as a labelled view placed by its coordinates around the centre (no map
// tiles). Tapping a marker calls the overlay's onTap(index); a PopupOverlay's view is placed the same way.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.List;

public class MapView extends ViewGroup {
    GeoPoint center;
    float zoom = 15;
    private final List<Overlay> overlays = new ArrayList<Overlay>();
    private final MapController controller = new MapController(this);
    MKMapViewListener listener;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xFFE6EBD8);
    }

    public List<Overlay> getOverlays() {
        return overlays;
    }

    public MapController getController() {
        return controller;
    }

    /** The map's events go to listener (a tap on a marker is its overlay's, not a map POI). */
    public void regMapViewListener(com.baidu.mapapi.BMapManager manager, MKMapViewListener listener) {
        this.listener = listener;
    }

    /** Shows the markers the overlays hold now. */
    public void refresh() {
        for (int i = getChildCount() - 1; i >= 0; i--) {
            if (((Spot) getChildAt(i).getLayoutParams()).marker) {
                removeViewAt(i);
            }
        }
        for (Overlay overlay : overlays) {
            if (!(overlay instanceof ItemizedOverlay)) {
                continue;
            }
            final ItemizedOverlay<?> layer = (ItemizedOverlay<?>) overlay;
            for (int i = 0; i < layer.size(); i++) {
                OverlayItem item = layer.getItem(i);
                TextView view = new TextView(getContext());
                view.setText(item.getTitle());
                view.setTextColor(Color.BLACK);
                view.setCompoundDrawablesWithIntrinsicBounds(null, null, null, layer.marker);
                final int index = i;
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        layer.onTap(index);
                    }
                });
                addView(view, new Spot(item.getPoint(), 0, true));
            }
        }
    }

    void place(View view, GeoPoint point, int yOffset) {
        addView(view, new Spot(point, yOffset, false));
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        measureChildren(unspecified, unspecified);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthSpec),
                getDefaultSize(getSuggestedMinimumHeight(), heightSpec));
    }

    /** Each child stands centred over its point, its bottom yOffset pixels above it. */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        GeoPoint middle = center;
        if (middle == null && getChildCount() > 0) {
            middle = ((Spot) getChildAt(0).getLayoutParams()).point;
        }
        // metres per pixel at this zoom level (256-pixel tiles, level 0 = the whole equator)
        double mpp = 156543.03 / Math.pow(2, zoom) / getResources().getDisplayMetrics().density;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            Spot spot = (Spot) child.getLayoutParams();
            double dLat = (spot.point.getLatitudeE6() - middle.getLatitudeE6()) / 1e6;
            double dLon = (spot.point.getLongitudeE6() - middle.getLongitudeE6()) / 1e6;
            int x = (r - l) / 2 + (int) (dLon * 111320 * Math.cos(Math.toRadians(middle.getLatitudeE6() / 1e6)) / mpp);
            int y = (b - t) / 2 - (int) (dLat * 110574 / mpp) - spot.yOffset;
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            child.layout(x - w / 2, y - h, x - w / 2 + w, y);
        }
    }

    static final class Spot extends ViewGroup.LayoutParams {
        final GeoPoint point;
        final int yOffset;
        final boolean marker;

        Spot(GeoPoint point, int yOffset, boolean marker) {
            super(WRAP_CONTENT, WRAP_CONTENT);
            this.point = point;
            this.yOffset = yOffset;
            this.marker = marker;
        }
    }
}
