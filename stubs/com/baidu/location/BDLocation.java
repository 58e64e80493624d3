/* Stand-in for the Baidu location SDK (a device): one fix, as LocationClient builds it. */
package com.baidu.location;

public class BDLocation {
	public static final int TypeGpsLocation = 61;
	public static final int TypeNetWorkLocation = 161;

	private final double mLatitude;
	private final double mLongitude;
	private final float mRadius;
	private final String mTime;
	private final int mLocType;
	private final String mCity;
	private final String mAddrStr;

	/**
	 * Fields are fixed at construction here, while Baidu's BDLocation also has a public
	 * constructor and setters.
	 */
	BDLocation(double latitude, double longitude, float radius, String time, int locType, String city,
			String addrStr) {
		mLatitude = latitude;
		mLongitude = longitude;
		mRadius = radius;
		mTime = time;
		mLocType = locType;
		mCity = city;
		mAddrStr = addrStr;
	}

	public double getLatitude() {
		return mLatitude;
	}

	public double getLongitude() {
		return mLongitude;
	}

	public float getRadius() {
		return mRadius;
	}

	public String getTime() {
		return mTime;
	}

	public int getLocType() {
		return mLocType;
	}

	public String getCity() {
		return mCity;
	}

	public String getAddrStr() {
		return mAddrStr;
	}
}
