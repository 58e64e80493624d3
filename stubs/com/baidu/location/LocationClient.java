/*
 * Stand-in for the Baidu location SDK (a device). start() hands each registered listener, on the
 * main thread, the fix that Android's LocationManager holds (GPS first when the option opens it,
 * then the network), or null when it holds none; with a scan span of 1000 ms or more it does so
 * again every span until stop(). City and address come from Android's Geocoder when the option
 * asks for them.
 */
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LocationClient {
	private final Context mContext;
	private final List<BDLocationListener> mListeners = new ArrayList<BDLocationListener>();
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private LocationClientOption mOption = new LocationClientOption();
	private final Runnable mDeliver = new Runnable() {
		@Override
		public void run() {
			BDLocation location = currentFix();
			for (BDLocationListener listener : new ArrayList<BDLocationListener>(mListeners)) {
				listener.onReceiveLocation(location);
			}
			if (mOption.scanSpan >= 1000) {
				mHandler.removeCallbacks(this);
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
		mHandler.removeCallbacks(mDeliver);
		mHandler.post(mDeliver);
	}

	public void stop() {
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
		String city = null;
		String addrStr = null;
		if (mOption.needAddress) {
			try {
				List<Address> found = new Geocoder(mContext, Locale.CHINA).getFromLocation(fix.getLatitude(),
						fix.getLongitude(), 1);
				if (found != null && !found.isEmpty()) {
					city = found.get(0).getLocality();
					addrStr = found.get(0).getAddressLine(0);
				}
			} catch (IOException e) {
				addrStr = null;
			}
		}
		int locType = LocationManager.GPS_PROVIDER.equals(fix.getProvider()) ? BDLocation.TypeGpsLocation
				: BDLocation.TypeNetWorkLocation;
		String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(fix.getTime());
		return new BDLocation(fix.getLatitude(), fix.getLongitude(), fix.getAccuracy(), time, locType, city,
				addrStr);
	}
}
