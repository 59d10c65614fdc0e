/*
 * Runs as the app's Application, storing itself in a static field during onCreate and caching
 * package info read once from the package manager. Version, data-directory and display getters
 * read this shared state, re-reading package info when the cache is null and falling back to "" or
 * 0 when lookup fails. The scaling helpers map values from a 480x800 base layout to the real
 * screen.
 */
package com.belbera.app;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.WindowManager;

/**
 * Application
 * 
 */
public class MainApplication extends Application {

	public static final String DATABASE_NAME = "fortune.db";
	private static MainApplication instance;
	/**
	 * One shared instance is returned to every caller, so changes made through the getter are seen
	 * by all.
	 */
	private WindowManager.LayoutParams mywmParams = new WindowManager.LayoutParams();

	public WindowManager.LayoutParams getMywmParams() {
		return mywmParams;
	}

	public static MainApplication getIns() {
		// Null until onCreate runs.
		return instance;
	}
	private static PackageInfo packInfo;

	/**
	 * 此方法在应用程序启动时调用，且只会被执行1次
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		getAppInfo();
	}

	/** 获取应用包信息 */
	private void getAppInfo() {
		// 1 获取包对象管理者
		PackageManager pManager = this.getPackageManager();
		// 2 获取包的对象， int flag 代表获取指定标记信息
		try {
			packInfo = pManager.getPackageInfo(this.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			// On failure packInfo stays null, so the getters return their defaults.
			e.printStackTrace();
		}
	}

	/** 获取当前程序版本名称 */
	public String getVersionName() {
		// 获取versionName的值就是清单文件中android:versionName值
		if (packInfo == null) {
			getAppInfo();
		}
		return packInfo != null ? packInfo.versionName : "";
	}
	
	public String getDataDirPath() {
		if (packInfo == null) {
			getAppInfo();
		}
		return packInfo != null && packInfo.applicationInfo != null ? packInfo.applicationInfo.dataDir : "";
	}

	/** 获取当前程序版本号 */
	public int getVersionCode() {
		// 获取versionCode的值就是清单文件中的android:versionCode值
		if (packInfo == null) {
			getAppInfo();
		}
		return packInfo != null ? packInfo.versionCode : 0;
	}

	/** 获取屏幕宽度 */
	public int getScreenWidth() {
		return getIns().getResources().getDisplayMetrics().widthPixels;
	}

	/** 获取屏幕高度 */
	public int getScreenHeight() {
		return getIns().getResources().getDisplayMetrics().heightPixels;
	}

	public float getDensity() {
		return getIns().getResources().getDisplayMetrics().density;
	}

	/** 以480宽为基准，将横向数值按屏幕宽度缩放 */
	public int getValues_x(int value_x) {
		// Float division, then truncation: a 720-pixel width and 100 gives 720/480*100 = 150.
		return (int) (getIns().getScreenWidth() / 480.0f * value_x);
	}

	/** 以800高为基准，将纵向数值按屏幕高度缩放 */
	public int getValues_y(int value_y) {
		// A 1280-pixel height and 60 gives 1280/800*60 = 96.
		return (int) (getIns().getScreenHeight() / 800.0f * value_y);
	}

}
