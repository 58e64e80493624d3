/*
 * Callbacks for HttpUtil.downloadImage: a bitmap with its path, or a failure.
 */
package com.cn.rallevel.mothercommerce.common.util.http;

import android.graphics.Bitmap;

public interface INetManagerDownload {
	void onError();

	void onEnd(String aFilePath, Bitmap bm);
}
