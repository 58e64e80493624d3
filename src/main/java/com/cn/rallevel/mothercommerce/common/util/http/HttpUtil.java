/*
 * Sends server traffic through one shared AsyncHttpClient. post sends a JSON body to SERVER_URL
 * plus a path. downloadImage looks in the memory cache first, then in the file, then on the
 * network, and stores a network result in both the file and the cache. Results reach the caller's
 * handler or INetManagerDownload listener.
 */
package com.cn.rallevel.mothercommerce.common.util.http;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.cn.rallevel.mothercommerce.common.AsyncHttpClientContent;
import com.cn.rallevel.mothercommerce.common.util.LogControl;
import com.cn.rallevel.mothercommerce.common.util.MemeryCache;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicHeader;
import org.json.JSONObject;

/**
 * All requests to the server go through here; replies arrive on the main thread.
 */
public class HttpUtil {
	/**
	 * One static client serves every request, so any setting applied to it affects all calls.
	 */
	private static final AsyncHttpClient client = new AsyncHttpClient();

	/**
	 * Posts the JSON text to the server address plus path, with the given headers.
	 */
	public static void post(String path, Context context, HashMap<String, String> headers,
			JSONObject json, AsyncHttpResponseHandler handler) {
		// Copies the header map into the array the client takes. An empty map gives an empty
		// array.
		Header[] headerArray = new Header[headers.size()];
		int i = 0;
		for (Map.Entry<String, String> entry : headers.entrySet()) {
			headerArray[i++] = new BasicHeader(entry.getKey(), entry.getValue());
		}
		// The body is encoded as UTF-8, so non-ASCII text in the values reaches the server
		// unchanged.
		StringEntity entity = new StringEntity(json.toString(), "UTF-8");
		entity.setContentType("application/json; charset=UTF-8");
		client.post(context, AsyncHttpClientContent.SERVER_URL + path, headerArray, entity,
				"application/json", handler);
	}

	/**
	 * Looks for the image in the memory cache, then in the file at filePath, then on the network;
	 * a downloaded image is written to filePath and cached.
	 */
	public static void downloadImage(final String url, final String filePath,
			final INetManagerDownload listener) {
		// The file path is the cache key when there is one, so an image saved to a file is found
		// under that path. Without a file, the url is the key.
		final String key = filePath == null ? url : filePath;
		Bitmap bm = MemeryCache.getInstance().getEasyTomBitmap(key);
		// File.length is 0 for a missing file, so only an existing, non-empty file is decoded.
		if (bm == null && filePath != null && new File(filePath).length() > 0) {
			bm = BitmapFactory.decodeFile(filePath);
			if (bm != null) {
				MemeryCache.getInstance().setMerchantsBitmap(key, bm);
			}
		}
		if (bm != null) {
			// A cache or file hit calls the listener before downloadImage returns. A network
			// result arrives later.
			listener.onEnd(filePath, bm);
			return;
		}
		client.get(url, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				// The bytes are decoded first, so data that is not an image is reported as an
				// error and is neither written to disk nor cached.
				Bitmap bitmap = BitmapFactory.decodeByteArray(responseBody, 0, responseBody.length);
				if (bitmap == null) {
					listener.onError();
					return;
				}
				if (filePath != null) {
					// A failed write is only logged; the decoded bitmap is still cached and
					// delivered.
					try (FileOutputStream fos = new FileOutputStream(filePath)) {
						fos.write(responseBody);
					} catch (IOException e) {
						LogControl.e("HttpUtil", "downloadImage: " + e.getMessage());
					}
				}
				MemeryCache.getInstance().setMerchantsBitmap(key, bitmap);
				listener.onEnd(filePath, bitmap);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
					Throwable error) {
				listener.onError();
			}
		});
	}
}
