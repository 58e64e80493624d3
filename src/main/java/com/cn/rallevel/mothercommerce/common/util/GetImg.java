/*
 * Downloads an image through HttpUtil into a cache file whose path SDTool.getAdDir builds from the
 * cacheId and the URL, then puts the decoded bitmap into an ImageView. The two methods differ only
 * in whether ImageTool.toRoundBitmap first makes the bitmap round. On a download error the view is
 * left unchanged.
 */
package com.cn.rallevel.mothercommerce.common.util;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.cn.rallevel.mothercommerce.common.util.http.HttpUtil;
import com.cn.rallevel.mothercommerce.common.util.http.INetManagerDownload;

public class GetImg {

	/**
	 * 下载图片并以圆形显示
	 * @param imageView
	 * @param imgurl
	 * @param cacheId
	 */
	public static void loadImg4View(final ImageView imageView, final String imgurl, int cacheId) {
		String filepath = SDTool.getInstance().getAdDir(cacheId, imgurl);
		HttpUtil.downloadImage(imgurl, filepath, new INetManagerDownload() {
			@Override
			public void onError() {
			}
			@Override
			public void onEnd(String aFilePath, Bitmap bm) {
				imageView.setImageBitmap(ImageTool.toRoundBitmap(bm));
			}
		});
	}
	

	/**
	 * 下载图片并显示
	 * @param imageView
	 * @param imgurl
	 * @param cacheId
	 */
	public static void loadImgView(final ImageView imageView, final String imgurl, int cacheId) {
		String filepath = SDTool.getInstance().getAdDir(cacheId, imgurl);
		HttpUtil.downloadImage(imgurl, filepath, new INetManagerDownload() {
			@Override
			public void onError() {
			}
			@Override
			public void onEnd(String aFilePath, Bitmap bm) {
				imageView.setImageBitmap(bm);
			}
		});
	}
}
