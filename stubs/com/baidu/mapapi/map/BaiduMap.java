/* Stand-in for the Baidu map SDK (a renderer): nothing is drawn; BaiduMap keeps what it is given. */
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the markers added to it, the info window shown, the map status and the my-location data.
 * clickMarker stands for a tap on a marker and goes to the marker click listener.
 */
public class BaiduMap {
	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	private final List<Marker> mMarkers = new ArrayList<Marker>();
	private OnMarkerClickListener mMarkerClickListener;
	private InfoWindow mInfoWindow;
	private MapStatus mMapStatus = new MapStatus(null, 12);
	private MyLocationData mLocationData;
	private boolean mMyLocationEnabled;

	public void setMyLocationEnabled(boolean enabled) {
		mMyLocationEnabled = enabled;
	}

	public void setMyLocationData(MyLocationData data) {
		mLocationData = data;
	}

	public MyLocationData getLocationData() {
		return mLocationData;
	}

	public void setMapStatus(MapStatusUpdate update) {
		mMapStatus = update.applyTo(mMapStatus);
	}

	public void animateMapStatus(MapStatusUpdate update) {
		setMapStatus(update);
	}

	public MapStatus getMapStatus() {
		return mMapStatus;
	}

	public Overlay addOverlay(OverlayOptions options) {
		Overlay overlay = options.getOverlay();
		if (overlay instanceof Marker) {
			mMarkers.add((Marker) overlay);
		}
		return overlay;
	}

	public List<Marker> getMarkers() {
		return mMarkers;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		mMarkerClickListener = listener;
	}

	public boolean clickMarker(Marker marker) {
		return mMarkerClickListener != null && mMarkerClickListener.onMarkerClick(marker);
	}

	public void showInfoWindow(InfoWindow infoWindow) {
		mInfoWindow = infoWindow;
	}

	public void hideInfoWindow() {
		mInfoWindow = null;
	}

	public InfoWindow getInfoWindow() {
		return mInfoWindow;
	}
}
