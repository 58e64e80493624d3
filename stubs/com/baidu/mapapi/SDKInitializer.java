/* Stand-in for the Baidu map SDK (a renderer): nothing is drawn; BaiduMap keeps what it is given. */
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
	public static void initialize(Context context) {
	}
}
