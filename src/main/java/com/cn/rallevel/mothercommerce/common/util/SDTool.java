/*
 * Finds the external storage root once, when the shared instance is first built, and creates the
 * dudu folder tree under it; later methods check the resulting availability flag. Path getters
 * join the root, a fixed subfolder, an optional id and the MD5 of a URL. When storage is not
 * mounted they return null, or an empty string for the head image and the city file. The remaining
 * methods delete, measure, read and copy files and format byte counts.
 */
package com.cn.rallevel.mothercommerce.common.util;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigDecimal;

/**
 * Describe : 处理 sdcard 相关逻辑
 */
public class SDTool {
	// === 1024 BT = 1 KB ===
	protected final long SIZE_BT = 1024;
	/**
	 * Each constant is the previous one times 1024, so SIZE_KB is 1,048,576 and SIZE_TB is 1024 to
	 * the fifth power. sizeFormatString uses them as the upper bounds of its ranges.
	 */
	protected final long SIZE_KB = SIZE_BT * SIZE_BT;
	protected final long SIZE_MB = SIZE_KB * SIZE_BT;
	protected final long SIZE_GB = SIZE_MB * SIZE_BT;
	protected final long SIZE_TB = SIZE_GB * SIZE_BT;
	protected final int SCALE = 2;
	private final String mModuleName = getClass().getSimpleName();

	private static SDTool mSDTool;
	private boolean SDCardAvailable = false;
	private String SDCardRootDir = "";

	private SDTool() {
		initSDTool();
	}

	public static synchronized SDTool getInstance() {
		if (mSDTool == null) {
			mSDTool = new SDTool();
		}

		return mSDTool;
	}

	public String getBaseDir() {
		return SDCardAvailable ? (SDCardRootDir + "dudu" + "/") : null;
	}

	/**
	 * Describe : 根据urlFileName转换为对应的MD5码作为sdcard的路径
	 */
	public String getMerchantDir(Object MerchantID, String urlFileName) {
		// For MerchantID 12 the result is <root>dudu/image/img/12_ followed by the URL's MD5, with
		// no file extension.
		return SDCardAvailable ? (SDCardRootDir + "dudu/image/img/"
				+ MerchantID + "_" + getMd5(urlFileName)) : null;
	}

	/**
	 * Describe : 根据urlFileName转换为对应的MD5码作为sdcard的路径
	 */
	public String getCouponDir(Object CouponID, String urlFileName) {
		return SDCardAvailable ? (SDCardRootDir + "dudu/image/coupon/"
				+ CouponID + "_" + getMd5(urlFileName)) : null;
	}


	/**
	 * Describe : 根据urlFileName转换为对应的MD5码作为sdcard的路径
	 */
	public String getAdDir(Object AdID, String urlFileName) {
		return SDCardAvailable ? (SDCardRootDir + "dudu/image/ad/"
				+ AdID + "_" + getMd5(urlFileName)) : null;
	}
	
	/**
	 * Describe : 根据urlFileName转换为对应的MD5码作为sdcard的路径
	 */
	public String getRecommendDir(Object recommendId, String urlFileName) {
		return SDCardAvailable ? (SDCardRootDir + "dudu/image/recommend/"
				+ recommendId + "_" + getMd5(urlFileName)) : null;
	}

	
	/**
	 * Describe : 根据urlFileName转换为对应的MD5码作为sdcard的路径
	 */
	public String getTemplateHtml(String urlFileName) {
		return SDCardAvailable ? (SDCardRootDir + "dudu/template/html/"
				+ getMd5(urlFileName)+".html") : null;
	}

	/**
	 * Describe : 根据urlFileName转换为对应的MD5码作为sdcard的路径
	 */
	public String getTemplateImage(String urlFileName) {
		return SDCardAvailable ? (SDCardRootDir + "dudu/template/imge/"
				+ getMd5(urlFileName)+".jpg") : null;
	}
	

	/**
	 * Unlike the other getters this does not check availability; when storage is not mounted the
	 * root is empty and the path comes back unchanged.
	 */
	public String getSdFullPath(String filePath) {

		return SDCardRootDir + filePath;
	}

	public boolean isAvailable() {
		return SDCardAvailable;
	}

	public boolean exists(String filePath) {
		return SDCardAvailable ? new File(filePath).exists() : false;
	}

	public boolean emptyFile(String filePath) {
		// A missing file has length 0, so it counts as empty, as does any path when storage is not
		// mounted.
		return SDCardAvailable ? (new File(filePath).length() < 1) : true;
	}

	public void deleteFile(String filePath) {
		if (SDCardAvailable && !StringUtils.isEmpty(filePath)) {
			File file = new File(filePath);
			if (file.exists()) {
				file.delete();
			}
		}
	}

	/**
	 * Deletes only the regular files directly inside the folder, leaving subfolders and the folder
	 * itself. It returns true whenever the folder existed, even if some deletions failed.
	 */
	public synchronized boolean deleteDir(String dirPath) {
		boolean clearFlag = false;

		if (SDCardAvailable) {
			File file = new File(dirPath);

			if (file.exists() && file.isDirectory()) {
				File[] files = file.listFiles();
				for (File fileItem : files) {
					if (fileItem.isFile()) {
						fileItem.delete();
					}
				}
				clearFlag = true;
			}
		}
		return clearFlag;
	}

	/**
	 * Sums only the files directly in the folder, not those in subfolders; a missing folder or
	 * unmounted storage gives 0.
	 */
	public long getPathSize(String dirPath) {
		long size = 0;
		if (SDCardAvailable) {
			File file = new File(dirPath);

			if (file.exists() && file.isDirectory()) {
				File[] files = file.listFiles();
				for (File fileItem : files) {
					if (fileItem.isFile()) {
						size += fileItem.length();
					}
				}
			}
		}
		return size;
	}

	public String readSDFile(String fileName) {
		StringBuffer sb = new StringBuffer();
		File file = new File(fileName);
		// Reads UTF-8 one char at a time. A missing file yields an empty string, and a read error
		// yields whatever was read before it, with the exception only printed.
		try (InputStreamReader reader = new InputStreamReader(new FileInputStream(file), "UTF-8")) {
			int c;
			while ((c = reader.read()) != -1) {
				sb.append((char) c);
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return sb.toString();
	}

	public String sizeFormatString(long size) {
		String sizeFormat = "";
		// 1536 gives "1 KB" by integer division, and 5,000,000 gives "4 MB". 1,610,612,736 (1.5 ×
		// 1024³) is divided by SIZE_MB to two decimals, rounded half up, giving "1.50 GB".
		// Negative sizes match no range and fall to the TB branch.
		if (size >= 0 && size < SIZE_BT) {
			sizeFormat = size + " Byte";
		} else if (size >= SIZE_BT && size < SIZE_KB) {
			sizeFormat = (size / SIZE_BT) + " KB";
		} else if (size >= SIZE_KB && size < SIZE_MB) {
			sizeFormat = (size / SIZE_KB) + " MB";
		} else if (size >= SIZE_MB && size < SIZE_GB) {
			BigDecimal longs = new BigDecimal(Double.valueOf(size + "")
					.toString());
			BigDecimal sizeMB = new BigDecimal(Double.valueOf(SIZE_MB + "")
					.toString());
			String result = longs.divide(sizeMB, SCALE, BigDecimal.ROUND_HALF_UP).toString();
			sizeFormat = result + " GB";
		} else {
			BigDecimal longs = new BigDecimal(Double.valueOf(size + "")
					.toString());
			BigDecimal sizeMB = new BigDecimal(Double.valueOf(SIZE_GB + "")
					.toString());
			String result = longs.divide(sizeMB, SCALE, BigDecimal.ROUND_HALF_UP).toString();
			sizeFormat = result + " TB";
		}

		return sizeFormat;
	}

	/**
	 * Describe : 文件复制
	 * 
	 * @param fromFile
	 *            要复制的文件目录
	 * @param toFile
	 *            要粘贴的文件目录
	 * @return 是否复制成功
	 */
	public boolean CopySdcardFile(String fromFile, String toFile) {
		boolean copyState = false;
		// FileOutputStream creates or truncates toFile before copying. Any exception, including a
		// failed close, returns false and may leave a partial destination file.
		try (InputStream fosfrom = new FileInputStream(fromFile);
				OutputStream fosto = new FileOutputStream(toFile)) {
			byte bt[] = new byte[1024];
			int c;
			while ((c = fosfrom.read(bt)) > 0) {
				fosto.write(bt, 0, c);
			}
			copyState = true;
		} catch (Exception e) {
			LogControl.e("CopySdcardFile Exception: " + "fromFile="
					+ fromFile + " toFile=" + toFile + " 复制失败.", mModuleName);
		}
		return copyState;
	}

	protected String getMd5(String urlName) {
		// Hashes the URL's bytes in the platform default charset, so a given URL always maps to
		// the same cache file name on that device.
		return StringUtils.md5(urlName.getBytes());
	}

	private void initSDTool() {
		// If storage is not mounted the method returns early, leaving the flag false and the root
		// empty, so no folders are created and the path getters give null.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			SDCardAvailable = true;
			SDCardRootDir = Environment.getExternalStorageDirectory().getPath()
					+ "/";
		} else {
			return;
		}

		initSDDir(SDCardRootDir + "dudu/");
		initSDDir(SDCardRootDir + "dudu/temp/");
		initSDDir(SDCardRootDir + "dudu/template/");
		initSDDir(SDCardRootDir + "dudu/audio/");
		initSDDir(SDCardRootDir + "dudu/image/");
		initSDDir(SDCardRootDir + "dudu/image/img/");
		initSDDir(SDCardRootDir + "dudu/image/coupon/");
		initSDDir(SDCardRootDir + "dudu/image/ad/");
		initSDDir(SDCardRootDir + "dudu/user/");
	}

	/**
	 * Returns true when the folder already exists or mkdirs creates it along with any missing
	 * parents.
	 */
	private boolean initSDDir(String dirPath) {
		boolean flag = false;
		if (SDCardAvailable) {
			File tempFile = new File(dirPath);
			if (!tempFile.exists()) {
				if (tempFile.mkdirs()) {
					flag = true;
					LogControl.v("tempFile=" + dirPath + " mkdir success!",
							mModuleName);
				}
			} else {
				flag = true;
				LogControl.v("tempFile=" + dirPath + " is exist!", mModuleName);
			}
		}
		return flag;
	}

	public String getTempHeadImage() {
		// Unlike the other paths this one sits at the storage root, outside the dudu tree.
		return SDCardAvailable ? (SDCardRootDir + "tempHeadImage.png") : "";
	}

	public String getUserCity() {
		return SDCardAvailable ? (SDCardRootDir + "dudu/user/" + "city.txt") : "";
	}

}
