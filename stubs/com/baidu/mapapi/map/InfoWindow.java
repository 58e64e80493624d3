/* Stand-in for the Baidu map SDK (a renderer): nothing is drawn; BaiduMap keeps what it is given. */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class InfoWindow {
	public interface OnInfoWindowClickListener {
		void onInfoWindowClick();
	}

	private final BitmapDescriptor mBitmapDescriptor;
	private final LatLng mPosition;
	private final OnInfoWindowClickListener mListener;

	public InfoWindow(BitmapDescriptor bitmapDescriptor, LatLng position, int yOffset,
			OnInfoWindowClickListener listener) {
		mBitmapDescriptor = bitmapDescriptor;
		mPosition = position;
		mListener = listener;
	}

	public BitmapDescriptor getBitmapDescriptor() {
		return mBitmapDescriptor;
	}
}
