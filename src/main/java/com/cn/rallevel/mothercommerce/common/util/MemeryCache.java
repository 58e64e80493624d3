/*
 * Keeps bitmaps in one shared instance, created on the first getInstance call and keyed by file
 * path in a ChaceMap constructed with 84. clear releases the map's contents but keeps the
 * instance. release also drops the map and the instance, so the next getInstance builds a fresh
 * one. Callers must fetch again through getInstance after release, because the old instance's map
 * is null.
 */
package com.cn.rallevel.mothercommerce.common.util;

import android.graphics.Bitmap;

public class MemeryCache {
	private final int IMG_SIZE=84;
	private ChaceMap<String> merchantsMap = null;
	private static MemeryCache instance;
	private  MemeryCache() {
		merchantsMap = new ChaceMap<String>(IMG_SIZE);
	}

	public static MemeryCache getInstance() {
		if(instance==null){
			instance=new MemeryCache();
		}
		return instance;
	}

	/**
	 * 获取商家和优惠券bitmap
	 * @param filePath
	 * @return
	 */
	public Bitmap getEasyTomBitmap(String filePath) {
		Bitmap bitmap = null;
		if (merchantsMap == null) {
			bitmap = null;
		} else {
			// Returns null both after release and for a missing key; a stored value is cast to
			// Bitmap.
			Object  object = merchantsMap.get(filePath);
			if(object == null){
				bitmap = null;
			}else{
				bitmap = (Bitmap) object;
			}
		}
		return bitmap;
	}
	/**
	 * 设置bitmap
	 * @param filePath
	 * @param bm
	 */
	public void setMerchantsBitmap(String filePath, Bitmap bm) {
		merchantsMap.put(filePath, bm);
	}


	public void clear() {
		if (merchantsMap != null) {
			merchantsMap.release();
		}
	}
	public void release() {
		if(merchantsMap!=null){
			merchantsMap.release();
			merchantsMap = null;
			instance = null;
		}
	}
}
