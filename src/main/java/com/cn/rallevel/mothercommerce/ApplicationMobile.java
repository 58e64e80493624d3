/*
 * Process-wide application object that builds the database helpers, a preferences wrapper and a
 * location client at startup, then exposes itself to the rest of the app through getInstance. Most
 * user and setting properties pair a field with a key in mAppShareData. Setters write both, and
 * getters reread the store only while the field still holds an unset marker such as 0, empty or
 * false. The location listener saves the reported city and address through those same setters, and
 * it stops the client once it gets coordinates in the accepted range. The class also keeps a list
 * of registered activities, so release can finish them all before ending the process.
 */
package com.cn.rallevel.mothercommerce;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.cn.rallevel.mothercommerce.common.AsyncHttpClientContent;
import com.cn.rallevel.mothercommerce.common.util.AppShareData;
import com.cn.rallevel.mothercommerce.common.util.Data;
import com.cn.rallevel.mothercommerce.common.util.IRelease;
import com.cn.rallevel.mothercommerce.common.util.LogControl;
import com.cn.rallevel.mothercommerce.common.util.MemeryCache;
import com.cn.rallevel.mothercommerce.common.util.SDTool;
import com.cn.rallevel.mothercommerce.common.util.StringUtils;
import com.cn.rallevel.mothercommerce.db.DBHelper;
import com.cn.rallevel.mothercommerce.db.DB_Base;
import com.cn.rallevel.mothercommerce.model.VERSION_RESULT;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

@SuppressLint("HandlerLeak")
@SuppressWarnings("deprecation")
public class ApplicationMobile extends Application implements IRelease,
		AsyncHttpClientContent {

	public static boolean isFreshListView = false;
	public static boolean serviceIsRunning = false;
	public static DBHelper db_helper;
	public static DB_Base db_base;
	private static ApplicationMobile instance;

	public boolean m_bKeyRight = true;

	/**
	 * These hold the coordinates of the last fix. The listener resets them to 0 when a non-zero
	 * reading falls outside the accepted range.
	 */
	public double mLatitude = 0;
	public double mLongitude = 0;
	/**
	 * Only setLocationSuccess changes this flag; the location listener never sets it.
	 */
	private boolean isLocationSuccess = false;
	// 定位
	public LocationClient mLocationClient = null;
	private String mLocationAreaName = "";
	private AppShareData mAppShareData;
	/**
	 * Static, so getData returns the same Data object for the whole process.
	 */
	private static Data mData = new Data();
	/**
	 * Created in onCreate. The null checks in the activity methods cover calls made before that
	 * point.
	 */
	private List<Activity> mActivitys;
	private String mCity;
	private boolean isLogin;
	private boolean isWifi;
	private int levelId;
	private String address;
	private String userToken;
	private long userId;
	private String userPassword;
	private int userGrade;
	private long userExpiredate;
	private String nickName;
	private String Remark;
	private String userAccounts;
	private long areaProvince;
	private long areaSetting;
	private String sessionId;
	private long areaLocation;
	private boolean settingCacheImg;
	private String MusicCode;
	private String HeadUrl;
	private int img2;
	private int green;
	private String userCenterBg2;
	private int flagePayuse;
	private long myjiedan;// 个人积分账户金额
	private boolean isOpen = false;
	// 版本信息
	public VERSION_RESULT version = null;
	// 是否是第一次进入主页
	private boolean isFirstStartHome = true;

	public boolean isThirdlyStartHome() {
		// Rereads the store on every call and overwrites the field, so the field is never the
		// source of truth. An unset key counts as true. The first and second variants below behave
		// the same way.
		isThirdlyStartHome = mAppShareData.getBoolean("is_third_start_home",
				true);
		return isThirdlyStartHome;
	}

	public void setThirdlyStartHome(boolean isThirdlyStartHome) {
		// The store is written before the field, so the next isThirdlyStartHome call already sees
		// the new value.
		mAppShareData.setData("is_third_start_home", isThirdlyStartHome);
		this.isThirdlyStartHome = isThirdlyStartHome;
	}

	public boolean isSecondStartHome() {
		isSecondStartHome = mAppShareData.getBoolean("is_second_start_home",
				true);
		return isSecondStartHome;
	}

	public void setSecondStartHome(boolean isSecondStartHome) {
		mAppShareData.setData("is_second_start_home", isSecondStartHome);
		this.isSecondStartHome = isSecondStartHome;
	}

	public boolean isFirstStartHome() {
		isFirstStartHome = mAppShareData.getBoolean("is_first_start_home", true);
		return isFirstStartHome;
	}

	public void setFirstStartHome(boolean isFirstStartHome) {
		mAppShareData.setData("is_first_start_home", isFirstStartHome);
		this.isFirstStartHome = isFirstStartHome;
	}

	// 是否是第二次进入主页
	private boolean isSecondStartHome = true;
	// 是否是第三次进入主页
	private boolean isThirdlyStartHome = true;
	private Drawable drawable;

	public Data getData() {
		return mData;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Order matters here. instance must be set before anything calls getInstance.
		// mAppShareData must exist before the location client starts, because the listener saves
		// city and address through it.
		db_helper = new DBHelper(this);
		db_base = new DB_Base(this);
		instance = (ApplicationMobile) getApplicationContext();
		mActivitys = new ArrayList<Activity>();
		mAppShareData = new AppShareData(this);
		mLocationClient = new LocationClient(this);
		mLocationClient.registerLocationListener(new MyBDLocationListener());
		setLocationOption();
		// Starting the client begins periodic requests every 5 s, as set in setLocationOption. The
		// listener stops the client after an accepted fix.
		mLocationClient.start();
		setLogConfig();
		// These fields are cached here, but isLogin() and isWifi() read the store directly and
		// ignore them.
		isLogin = mAppShareData.getBoolean("isLogin", false);
		isWifi = mAppShareData.getBoolean("isWifi", false);
		update();
	}

	private void setLocationOption() {
		LogControl.i("dudu", "关闭定位");
		LocationClientOption option = new LocationClientOption();
		// 不使用GPS
		option.setOpenGps(false);
		// 设置定位模式为高精度
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		// 返回百度经纬度坐标
		option.setCoorType("bd09ll");
		option.setScanSpan(5000);// 5秒一次
		option.setIsNeedAddress(true);// 需要地址信息
		// 需要设备方向结果
		option.setNeedDeviceDirect(true);
		// The options take effect only once they are applied to the client, which onCreate does
		// before start.
		mLocationClient.setLocOption(option);
	}

	public LocationClient getLocationClient() {
		return mLocationClient;
	}

	/**
	 * Returns null until onCreate has assigned instance.
	 */
	public static ApplicationMobile getInstance() {
		return instance;
	}

	private void update() {
	}

	// get set
	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public boolean isOpen() {
		return isOpen;
	}

	public void setOpen(boolean isOpen) {
		this.isOpen = isOpen;
	}

	public double getLatitude() {
		return mLatitude;
	}

	public double getLongitude() {
		return mLongitude;
	}

	public String getCity() {
		// Maps a null mCity to an empty string, so callers never receive null.
		return mCity == null ? "" : mCity;
	}

	public VERSION_RESULT getVersion() {
		return version;
	}

	public void setVersion(VERSION_RESULT version) {
		this.version = version;
	}

	public void setLogConfig() {
		// The log level comes from the LOG_TYPE constant of the AsyncHttpClientContent interface
		// this class implements.
		LogControl.setLogType(AsyncHttpClientContent.LOG_TYPE);
		LogControl.setDefaultPrefix(" -dudu- ");
	}

	public void sendBroadcastEasyTom(int aFlag, Bundle aBundle) {
		// Only receivers holding the named permission get this broadcast. The flag travels as
		// RECEIVE_FLAG, and any bundle extras are merged next to it.
		Intent lIntent = new Intent(
				"com.android.qzdbonline.broadcast_action");
		lIntent.putExtra("RECEIVE_FLAG", aFlag);
		if (aBundle != null) {
			lIntent.putExtras(aBundle);
		}
		this.sendBroadcast(lIntent,
				"com.android.qzdbonline.broadcast_permission");
	}

	/**
	 * 获取当前程序的包信息
	 * 
	 * @return 当前应用的包信息，取不到时为默认版本
	 */
	public PackageInfo getAppInfo() {
		PackageManager manager = getPackageManager();
		PackageInfo info;
		try {
			info = manager.getPackageInfo(getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			// If the own package cannot be found, a fallback PackageInfo with version code 1 and
			// name 2.0.0 is returned, so callers such as the version check still get a value.
			info = new PackageInfo();
			info.versionCode = 1;
			info.versionName = "2.0.0";
		}
		return info;
	}

	/**
	 * check if the wifi available
	 * 
	 * @param icontext
	 * @return true : wifi active <br>
	 *         false: no connected wifi network found
	 */
	public static boolean isWifiActive(Context icontext) {
		Context context = icontext.getApplicationContext();
		ConnectivityManager connectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo[] info;
		if (connectivity != null) {
			info = connectivity.getAllNetworkInfo();
			if (info != null) {
				// Matches networks by the type name text WIFI and returns true on the first
				// connected one. A missing connectivity service, or no network list, gives false.
				for (int i = 0; i < info.length; i++) {
					if (info[i].getTypeName().equals("WIFI")
							&& info[i].isConnected()) {
						return true;
					}
				}
			}
		}
		return false;
	}

	public boolean localtionInSetting() {
		// Compares the saved city area id with the located one. If area.setting was never stored,
		// the default 1 is returned and cached. For example, a stored area.location of 1 then
		// makes this true.
		return getAreaSetting(1) == getAreaLocation();
	}

	/**
	 * 快捷方式是否创建的标志
	 */
	public boolean isShortcutCreated() {
		return mAppShareData.getBoolean(
				"KEY_SHORTCUT_CREATED", false);
	}

	/**
	 * 设置快捷方式是否创建的标志
	 */
	public void setShortcutCreated(boolean aShortcutCreated) {
		mAppShareData.setData("KEY_SHORTCUT_CREATED",
				aShortcutCreated);
	}

	/**
	 * 是否是首次启动appd的标志
	 */
	public boolean isShowGuideView() {
		return mAppShareData
				.getBoolean("show_guide_view", true);
	}

	/**
	 * 设置首次启动appd的标志
	 */
	public void setShowGuideView(boolean aShowGuideView) {
		mAppShareData.setData("show_guide_view",
				aShowGuideView);

	}

	/**
	 * 获取用TOKEN
	 */
	public String getUserToken() {
		// Lazy read: the store is consulted only while the field is empty. After the first
		// non-empty value the field answers alone, and setUserToken keeps the two in step.
		if (StringUtils.isEmpty(userToken)) {
			userToken = mAppShareData.getString(
					"user.Token", "");
		}
		return userToken;
	}

	/**
	 * 积分账户金额
	 */
	public long getMyjiedan() {
		// 0 doubles as the unset marker, so a genuinely stored balance of 0 is reread from the
		// store on every call. The same holds for the other numeric getters below.
		if (myjiedan == 0) {
			myjiedan = mAppShareData.getLong(
					"my_jiedan", 0);
		}
		return myjiedan;
	}

	public void setMyjiedan(long myjiedan) {
		mAppShareData.setData("my_jiedan", myjiedan);
		this.myjiedan = myjiedan;
	}

	/**
	 * 获取用ID
	 */
	public long getUserId_2() {
		if (userId == 0) {
			userId = mAppShareData.getLong("user.Id", 0);
		}
		return userId;
	}

	public void setUserId(long userId) {
		mAppShareData.setData("user.Id", userId);
		this.userId = userId;
	}

	/**
	 * 设置用户TOKEN
	 */

	public void setUserToken(String userToken) {
		mAppShareData.setData("user.Token", userToken);
		this.userToken = userToken;
	}

	/**
	 * 获取用户级别
	 */
	public int getLevelId() {
		if (levelId == 0) {
			levelId = mAppShareData.getInt(
					"levelId", 0);
		}
		return levelId;
	}

	public void setLevelId(int levelId) {
		mAppShareData.setData("levelId", levelId);
		this.levelId = levelId;
	}

	/**
	 * 获取地址
	 */
	public String getAddress() {
		if (StringUtils.isEmpty(address)) {
			address = mAppShareData.getString(
					"address", "");
		}
		return address;
	}

	public void setAddress(String address) {
		mAppShareData.setData("address", address);
		this.address = address;
	}

	/**
	 * 获取用户密码
	 */
	public String getUserPassword() {
		// setUserPassword stores an empty string, so this returns the in-memory value within a
		// process. After a restart it returns an empty string.
		if (StringUtils.isEmpty(userPassword)) {
			userPassword = mAppShareData.getString(
					"user.Password", "");
		}
		return userPassword;
	}

	/**
	 * 密码只留在内存中；保存的是空串，旧版本存下的明文随之清除
	 */
	public void setUserPassword(String userPassword) {
		mAppShareData.setData("user.Password", "");
		this.userPassword = userPassword;
	}

	/**
	 * 获取用户等级 默认0
	 * 
	 */
	public int getUserGrade() {
		if (userGrade == 0) {
			userGrade = mAppShareData.getInt(
					"user.Grade", 0);
		}
		return userGrade;
	}

	public void setUserGrade(int userGrade) {
		mAppShareData.setData("user.Grade", userGrade);
		this.userGrade = userGrade;
	}

	/**
	 * 当前角色过期时间
	 */
	public long getUserExpiredate() {
		if (userExpiredate == 0) {
			userExpiredate = mAppShareData.getLong(
					"user.expiredate", 0);
		}
		return userExpiredate;
	}

	public void setUserExpiredate(long userExpiredate) {
		mAppShareData.setData("user.expiredate",
				userExpiredate);
		this.userExpiredate = userExpiredate;
	}

	/**
	 * 获取用户所在省的地区ID
	 */
	public long getAreaProvince() {
		if (areaProvince == 0) {
			areaProvince = mAppShareData.getLong(
					"area.province", 0);
		}
		return areaProvince;
	}

	public void setAreaProvince(long areaProvince) {
		mAppShareData.setData("area.province",
				areaProvince);
		this.areaProvince = areaProvince;
	}

	/**
	 * 获取用户所在市的地区ID
	 */
	public long getAreaSetting(long defValue) {
		// defValue only matters while areaSetting is 0, and whatever is read, including the
		// default, is cached. Example: with nothing stored, getAreaSetting(1) caches 1, and a
		// later getAreaSetting(5) also returns 1.
		if (areaSetting == 0) {
			areaSetting = mAppShareData.getLong(
					"area.setting", defValue);
		}
		return areaSetting;
	}

	public void setAreaSetting(long areaSetting) {
		mAppShareData.setData("area.setting", areaSetting);
		this.areaSetting = areaSetting;
	}

	/**
	 * 获取设置的城市名，未设置时从本地文件读取
	 */
	public String getSettingAreaName() {
		// Preferences are checked first. If they are empty, the name falls back to the city
		// property of the file at SDTool's user-city path, and a value found there is copied back
		// through setSettingAreaName.
		String city = mAppShareData.getString(
				"setting.area.name", "");
		if (city.equals("")) {
			try {
				Properties properties = new Properties();
				File file = new File(SDTool.getInstance().getUserCity());
				if (!file.exists()) {
					// Creating an empty file lets load succeed with no properties. getProperty
					// then returns null, which becomes an empty string below.
					file.createNewFile();
				}
				FileInputStream fis = new FileInputStream(file);
				properties.load(fis);
				city = properties.getProperty("city");
				if (city == null) {
					city = "";
				}
				if (!city.equals("")) {
					setSettingAreaName(city);
				}
				fis.close();
			} catch (Exception e) {
				// Any I/O error is printed and swallowed, and the method returns whatever city
				// holds at that point, normally an empty string.
				e.printStackTrace();
			}
		}
		return city;
	}

	public void setSettingAreaName(String settingAreaName) {
		// Writes preferences first, then rewrites the whole properties file with a single city
		// entry, so both places carry the same name.
		mAppShareData.setData("setting.area.name",
				settingAreaName);
		try {
			Properties properties = new Properties();
			File file = new File(SDTool.getInstance().getUserCity());
			if (!file.exists()) {
				file.createNewFile();
			}
			FileOutputStream fos = new FileOutputStream(file);
			properties.setProperty("city", settingAreaName);
			// Properties.save is deprecated, which the class-level deprecation suppression covers,
			// and it does not report write errors.
			properties.save(fos, "");
			fos.close();

		} catch (Exception e) {

			e.printStackTrace();
		}
	}

	/**
	 * 获取用户昵称
	 */
	public String getNickName() {
		if (StringUtils.isEmpty(nickName)) {
			nickName = mAppShareData.getString(
					"user.nickname", "");
		}
		return nickName;
	}

	public void setNickName(String nickName) {
		mAppShareData.setData("user.nickname", nickName);
		this.nickName = nickName;

	}

	/**
	 * 获取用户备注
	 */
	public String getRemark() {
		if (StringUtils.isEmpty(Remark)) {
			Remark = mAppShareData.getString(
					"user.Remark", "");
		}
		return Remark;
	}

	public void setRemark(String Remark) {
		mAppShareData.setData("user.Remark", Remark);
		this.Remark = Remark;
	}

	/**
	 * 获取用户账号
	 */
	public String getUserAccounts() {
		if (StringUtils.isEmpty(userAccounts)) {
			userAccounts = mAppShareData.getString(
					"user.Accounts", "");
		}
		return userAccounts;
	}

	public void setUserAccounts(String userAccounts) {
		mAppShareData.setData("user.Accounts",
				userAccounts);
		this.userAccounts = userAccounts;
	}

	/**
	 * 首页音频存储地址
	 * 
	 */

	public void setMusicCode(String MusicCode) {
		mAppShareData.setData("MusicCode", MusicCode);
		this.MusicCode = MusicCode;
	}

	public String getMusicCode() {
		// Null, empty and the literal text null all count as unset. The store default here is
		// null, so this getter can return null.
		if (MusicCode == null || MusicCode.equals("")
				|| MusicCode.equals("null")) {
			MusicCode = mAppShareData.getString(
					"MusicCode", null);
		}
		return MusicCode;
	}

	/**
	 * 头像地址
	 */

	public void setHeadUrl(String HeadUrl) {
		mAppShareData.setData("HeadUrl", HeadUrl);
		this.HeadUrl = HeadUrl;
	}

	public String getHeadUrl() {
		// Same unset rule as getMusicCode, but the default is the literal string null. Callers get
		// the text null, not a null reference, when nothing is saved.
		if (HeadUrl == null || HeadUrl.equals("") || HeadUrl.equals("null")) {
			HeadUrl = mAppShareData.getString(
					"HeadUrl", "null");
		}
		return HeadUrl;
	}

	/**
	 * 获取当前地理位置
	 */
	public long getAreaLocation() {
		if (areaLocation == 0) {
			areaLocation = mAppShareData.getLong(
					"area.location", 0);
		}
		return areaLocation;
	}

	public void setAreaLocation(long areaLocation) {
		mAppShareData.setData("area.location",
				areaLocation);
		this.areaLocation = areaLocation;
	}

	public boolean isSettingCacheImg() {
		// Only rereads the store while the field is false. Once it is true, the field answers
		// without touching the store.
		if (!settingCacheImg) {
			settingCacheImg = mAppShareData
					.getBoolean("setting.cache.img", false);
		}
		return settingCacheImg;
	}

	public void setSettingCacheImg(boolean settingCacheImg) {
		mAppShareData.setData("setting.cache.img",
				settingCacheImg);
		this.settingCacheImg = settingCacheImg;
	}

	public int getImg2() {
		if (img2 == 0) {
			img2 = mAppShareData.getInt("img2", 0);
		}
		return img2;
	}

	public void setImg2(int img2) {
		mAppShareData.setData("img2", img2);
		this.img2 = img2;
	}

	public int getGreen() {
		if (green == 0) {
			green = mAppShareData.getInt("green", 0);
		}
		return green;
	}

	public void setGreen(int green) {
		mAppShareData.setData("green", green);
		this.green = green;
	}

	/**
	 * 个人中心背景图
	 * 
	 * @return
	 */
	public String getUserCenterBg2() {
		if (StringUtils.isEmpty(userCenterBg2)) {
			userCenterBg2 = mAppShareData.getString(
					"usercenter_bg2", "");
		}
		return userCenterBg2;
	}

	public void setUserCenterBg2(String userCenterBg2) {
		mAppShareData.setData("usercenter_bg2",
				userCenterBg2);
		this.userCenterBg2 = userCenterBg2;
	}

	/**
	 * 积分用途
	 * 
	 * @return
	 */
	public int getFlagePayuse() {
		if (flagePayuse == 0) {
			flagePayuse = mAppShareData
					.getInt("flage_payuse", 0);
		}
		return flagePayuse;
	}

	public void setFlagePayuse(int flagePayuse) {
		mAppShareData.setData("flage_payuse", flagePayuse);
		this.flagePayuse = flagePayuse;
	}

	/**
	 * 聊天最后一次加载的数据*/
	
	public int getMessageUserMaxId(String aUserId) {
		// The user id string itself is the preference key, so each chat partner has its own stored
		// max id.
		return mAppShareData.getInt(aUserId);
	}
	public void setMessageUserMaxId(String aUserId,int messageUserMaxId) {
		mAppShareData.setData(aUserId, messageUserMaxId);
	}
	/**
	 * 定位是否成功
	 * 
	 * @return
	 */
	public boolean isLocationSuccess() {
		return isLocationSuccess;
	}

	public void setLocationSuccess(boolean isLocationSuccess) {
		this.isLocationSuccess = isLocationSuccess;
	}

	/**
	 * 是否已登录
	 * 
	 * @return
	 */
	public boolean isLogin() {
		// Reads the store each time. The isLogin field assigned in setLogin and onCreate is not
		// what this returns.
		return mAppShareData.getBoolean("isLogin", false);
	}

	public void setLogin(boolean isLogin) {
		this.isLogin = isLogin;
		mAppShareData.setData("isLogin", isLogin);
	}

	public boolean isWifi() {
		return mAppShareData.getBoolean("isWifi", false);
	}

	public void setWifi(boolean isWifi) {
		this.isWifi = isWifi;
		mAppShareData.setData("isWifi", isWifi);
	}

	/**
	 * 添加activity
	 * 
	 * @param aActivity
	 */
	public void addActivity(Activity aActivity) {
		if (mActivitys != null) {
			// The list holds strong references until removeActivity or closeActivities drops them.
			mActivitys.add(aActivity);
		}
	}

	/**
	 * 移除已销毁的activity
	 */
	public void removeActivity(Activity aActivity) {
		if (mActivitys != null) {
			mActivitys.remove(aActivity);
		}
	}

	/**
	 * 结束所有activity
	 */
	public void closeActivities() {
		if (mActivitys != null) {
			for (Activity act : mActivitys) {
				// Skips null entries and activities already finishing, then clears the whole list
				// once all have been told to finish.
				if (act != null && !act.isFinishing()) {
					act.finish();
				}
			}
			mActivitys.clear();
		}
	}

	@Override
	public void release() {
		// Order: drop the memory cache, finish the activities, then onTerminate ends the process.
		LogControl.i("APP", "application::release()");
		MemeryCache.getInstance().release();
		closeActivities();
		onTerminate();
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
		closeActivities();
		System.exit(0);
		System.gc();
	}

	/**
	 * 定位SDK监听函数
	 */
	private class MyBDLocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// A null location leaves the client running, so the next 5-second scan tries again.
			if (location == null) {
				LogControl.i("dudu", "定位失败，继续定位中...");
				return;
			}

			mLatitude = location.getLatitude();
			mLongitude = location.getLongitude();
			// The city is saved on every non-null fix, even one the range check later rejects. A
			// missing city saves a fixed default name instead.
			mLocationAreaName = location.getCity();
			if (mLocationAreaName != null && !mLocationAreaName.equals("")) {
				getInstance().setSettingAreaName(mLocationAreaName);
			} else {
				getInstance().setSettingAreaName("贵阳");
			}
			StringBuffer sb = new StringBuffer(256);
			sb.append("time : ");
			sb.append(location.getTime());
			sb.append("\nlatitude : ");// 纬度
			sb.append(mLatitude);
			sb.append("\nlongitude : ");// 经度
			sb.append(mLongitude);
			sb.append(location.getCity());// 城市

			// The address is updated only for network-based fixes; other fix types leave the saved
			// address unchanged.
			if (location.getLocType() == BDLocation.TypeNetWorkLocation) {
				sb.append("\naddr : ");// 位置（详细地址信息）
				sb.append(location.getAddrStr());
				if (location.getAddrStr() != null
						&& !location.getAddrStr().equals("")) {
					getInstance().setAddress(location.getAddrStr());
				} else {
					getInstance().setAddress("");
				}
			}

			LogControl.i("dudu", "sb.toString() -> \n" + sb.toString());

			// Accepted range is longitude 50 to 180 and latitude 10 to 90, both exclusive.
			// Example: 106.7 and 26.6 pass, and the client is stopped. A reading outside the range
			// with both values non-zero is discarded, the coordinates reset to 0, and scanning
			// continues. If either value is exactly 0, the code falls through and stops the client
			// anyway.
			if (mLongitude > 50 && mLongitude < 180 && mLatitude > 10
					&& mLatitude < 90) {
				LogControl.i("dudu", "定位成功");
			} else if (mLongitude != 0 && mLatitude != 0) {
				LogControl.i("dudu", "定位不成功");
				LogControl.i("dudu", "mLongitude == 4.9e-324 -> " + (mLongitude == Double.MIN_VALUE));
				LogControl.i("dudu", "mLatitude == 4.9e-324 -> " + (mLatitude == Double.MIN_VALUE));
				mLatitude = 0d;
				mLongitude = 0d;
				return;// 继续定位
			}

			// 关闭百度定位
			LogControl.i("dudu", "关闭定位");
			// Stopping ends the periodic scans, and nothing in this class starts the client again.
			mLocationClient.stop();
		}

	}
}
