/* Stand-in for the Baidu map SDK (a renderer): nothing is drawn; BaiduMap keeps what it is given. */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/** A whole new status, or a new centre that keeps the zoom. */
public final class MapStatusUpdate {
	private final MapStatus mStatus;
	private final LatLng mTarget;

	MapStatusUpdate(MapStatus status, LatLng target) {
		mStatus = status;
		mTarget = target;
	}

	MapStatus applyTo(MapStatus current) {
		return mStatus != null ? mStatus : new MapStatus(mTarget, current.zoom);
	}
}
