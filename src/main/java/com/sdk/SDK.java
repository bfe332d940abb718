/*
 * Static facade that keeps one SDKI backend and the game's AppActivity and forwards each call to
 * that backend. Calls that drive SDK screens or accounts (login, logout, pay, toolbar, init
 * platform and the like) are posted to the activity's UI thread and return at once with no result.
 * Queries and activity lifecycle hooks run on the caller's thread. init must run before any other
 * method, because each one reads the static fields it sets. getDeviceInfo is the one method that
 * reads system services instead of the backend.
 */
package com.sdk;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.util.HashMap;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lua.AppActivity;

public class SDK {
	/**
	 * Set only by init and shared by every static method here; null until then.
	 */
	private static SDKI sdkI;
	private static AppActivity appActivity;

	/**
	 * Empty body, so the map passed in is ignored.
	 */
	public static void addPushNotice(HashMap<String, String> kvs) {
	}

	public static void enterBBS() {
		// Posting keeps SDK work on the Android UI thread; the caller gets control back before the
		// backend runs.
		appActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				sdkI.enterBBS();
			}
		});
	}

	public static void enterPlatform() {
		appActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				sdkI.enterPlatform();
			}
		});
	}

	/**
	 * Runs on the calling thread, unlike the posted methods.
	 */
	public static void exitSDK() {
		sdkI.exitSDK();
	}

	public static String getAD() {
		return sdkI.getAD();
	}

	public static String getAppID() {
		return sdkI.getAppID();
	}

	public static String getChannelID() {
		return sdkI.getChannelID();
	}

	/**
	 * Builds a map with the keys deviceUUID, totalMemory and deviceType from the activity and
	 * telephony system services.
	 */
	public static HashMap<String, String> getDeviceInfo() {
		ActivityManager am = (ActivityManager) Cocos2dxActivity.getContext()
				.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		am.getMemoryInfo(mi);

		TelephonyManager phoneMgr = (TelephonyManager) Cocos2dxActivity
				.getContext().getSystemService(Context.TELEPHONY_SERVICE);
		String szImei = phoneMgr.getDeviceId();

		HashMap<String, String> kvs = new HashMap<String, String>();
		kvs.put("deviceUUID", szImei);
		kvs.put("totalMemory", String.valueOf(mi.totalMem));// 单位字节
		kvs.put("deviceType", Build.MODEL);

		return kvs;
	}

	public static String getDoSDKVersion() {
		return sdkI.getDoSDKVersion();
	}

	public static int getGameDebugFlag() {
		return sdkI.getGameDebugFlag();
	}

	public static String getPackageName() {
		return sdkI.getPackageName();
	}

	public static HashMap<String, String> getUserinfo() {
		return sdkI.getUserinfo();
	}

	public static void hideToolBar() {
		appActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				sdkI.hideToolBar();
			}
		});
	}

	/**
	 * Both fields are set before delegating, so any SDK method reached during sdkI.init already
	 * finds them.
	 */
	public static void init(SDKI sdkI, AppActivity appActivity) {
		SDK.sdkI = sdkI;
		SDK.appActivity = appActivity;
		sdkI.init(appActivity);
	}

	/**
	 * arg is final so the posted Runnable can capture it; it reaches the backend unchanged.
	 */
	public static void initPlatform(final int arg) {
		appActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				sdkI.initPlatform(arg);
			}
		});
	}

	/**
	 * Returns whatever int the backend reports; the result comes back synchronously.
	 */
	public static int isInit() {
		return sdkI.isInit();
	}

	public static int isLogined() {
		return sdkI.isLogined();
	}

	public static void login(final int arg) {
		appActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				sdkI.login(arg);
			}
		});
	}

	public static void logout() {
		appActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				sdkI.logout();
			}
		});
	}

	/**
	 * Lifecycle hooks from here to onStop forward synchronously, in the caller's order.
	 */
	public static void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		sdkI.onActivityResult(requestCode, resultCode, data);
	}

	public static void onBackPressed() {
		sdkI.onBackPressed();
	}

	public static void onConfigurationChanged(Configuration newConfig) {
		sdkI.onConfigurationChanged(newConfig);
	}

	public static void onDestroy() {
		sdkI.onDestroy();
	}

	public static void onNewIntent(Intent intent) {
		sdkI.onNewIntent(intent);
	}

	public static void onPause() {
		sdkI.onPause();
	}

	public static void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		sdkI.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	public static void onRestart() {
		sdkI.onRestart();
	}

	public static void onResume() {
		sdkI.onResume();
	}

	public static void onStart() {
		sdkI.onStart();
	}

	public static void onStop() {
		sdkI.onStop();
	}

	public static void pause(final int arg) {
		appActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				sdkI.pause(arg);
			}
		});
	}

	/**
	 * The map is captured by reference and read later on the UI thread, so changes the caller
	 * makes before the Runnable runs are visible to the backend.
	 */
	public static void pay(final HashMap<String, String> kvs) {
		appActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				sdkI.pay(kvs);
			}
		});
	}

	/**
	 * Both values are handed on as given; the backend decides what listener means.
	 */
	public static void regist(final HashMap<String, String> kvs,
			final int listener) {
		appActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				sdkI.regist(kvs, listener);
			}
		});
	}

	public static void setDebug(int value) {
		sdkI.setDebug(value);
	}

	public static void showToolBar() {
		appActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				sdkI.showToolBar();
			}
		});
	}

	public static void submitExtData(final HashMap<String, String> kvs) {
		appActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				sdkI.submitExtData(kvs);
			}
		});
	}

	public static void switchAccount() {
		appActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				sdkI.switchAccount();
			}
		});
	}

	public static void userFeedback() {
		appActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				sdkI.userFeedback();
			}
		});
	}
}
