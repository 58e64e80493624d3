/* Stand-in for the Baidu map SDK (a renderer): nothing is drawn; BaiduMap keeps what it is given. */
package com.baidu.mapapi.map;

import android.view.View;

/** An image for the map: a drawable resource, or a view. */
public final class BitmapDescriptor {
	private final int mResourceId;
	private final View mView;

	BitmapDescriptor(int resourceId, View view) {
		mResourceId = resourceId;
		mView = view;
	}

	public View getView() {
		return mView;
	}
}
