/*
 * Stand-in for the Baidu location SDK (a device). start() hands each registered listener, on the
 * main thread, the fix that Android's LocationManager holds (GPS first when the option opens it,
 * then the network), or null when it holds none; with a scan span of 1000 ms or more it does so
 * again every span until stop(). When the option asks for an address, the city and the address
 * are those that the fix carries in its extras under "city" and "address", as a device that
 * resolved them would.
 */
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LocationClient {
	private final Context mContext;
	private final List<BDLocationListener> mListeners = new ArrayList<BDLocationListener>();
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private LocationClientOption mOption = new LocationClientOption();
	private boolean mStarted;
	private final Runnable mDeliver = new Runnable() {
		@Override
		public void run() {
			BDLocation location = currentFix();
			for (BDLocationListener listener : new ArrayList<BDLocationListener>(mListeners)) {
				listener.onReceiveLocation(location);
			}
			if (mStarted && mOption.scanSpan >= 1000) {
				mHandler.postDelayed(this, mOption.scanSpan);
			}
		}
	};

	public LocationClient(Context context) {
		mContext = context;
	}

	public void registerLocationListener(BDLocationListener listener) {
		mListeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		mOption = option;
	}

	public void start() {
		mStarted = true;
		mHandler.removeCallbacks(mDeliver);
		mHandler.post(mDeliver);
	}

	public void stop() {
		mStarted = false;
		mHandler.removeCallbacks(mDeliver);
	}

	private BDLocation currentFix() {
		LocationManager manager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
		Location fix = null;
		try {
			if (mOption.openGps) {
				fix = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			}
			if (fix == null) {
				fix = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			}
		} catch (SecurityException e) {
			return null;
		}
		if (fix == null) {
			return null;
		}
		Bundle extras = fix.getExtras();
		String city = mOption.needAddress && extras != null ? extras.getString("city") : null;
		String addrStr = mOption.needAddress && extras != null ? extras.getString("address") : null;
		int locType = LocationManager.GPS_PROVIDER.equals(fix.getProvider()) ? BDLocation.TypeGpsLocation
				: BDLocation.TypeNetWorkLocation;
		String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(fix.getTime());
		return new BDLocation(fix.getLatitude(), fix.getLongitude(), fix.getAccuracy(), time, locType, city,
				addrStr);
	}
}
