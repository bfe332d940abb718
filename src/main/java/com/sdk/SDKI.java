/*
 * Declares what a channel implementation must answer for the SDK facade: account actions (login,
 * logout, switchAccount, regist), payment, role-data submission, platform screens (toolbar, forum,
 * feedback), ID and user-info queries, and one hook for each Activity lifecycle callback. Listener
 * arguments are plain ints, not callback objects.
 */
package com.sdk;

import android.content.Intent;
import android.content.res.Configuration;

import java.util.HashMap;

import org.cocos2dx.lua.AppActivity;

/**
 * What the SDK facade calls; one implementation a channel.
 */
public interface SDKI {
	void enterBBS();

	void enterPlatform();

	void exitSDK();

	String getAD();

	String getAppID();

	String getChannelID();

	String getDoSDKVersion();

	int getGameDebugFlag();

	String getPackageName();

	HashMap<String, String> getUserinfo();

	void hideToolBar();

	/**
	 * init takes the Cocos2d-x AppActivity, so an implementation is tied to that activity type.
	 */
	void init(AppActivity context);

	void initPlatform(int listener);

	int isInit();

	int isLogined();

	void login(int listener);

	void logout();

	void onActivityResult(int requestCode, int resultCode, Intent data);

	void onBackPressed();

	void onConfigurationChanged(Configuration newConfig);

	void onDestroy();

	void onNewIntent(Intent intent);

	void onPause();

	void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

	void onRestart();

	void onResume();

	void onStart();

	void onStop();

	void pause(int listener);

	void pay(HashMap<String, String> kvs);

	void regist(HashMap<String, String> kvs, int listener);

	void setDebug(int bOpen);

	void showToolBar();

	void submitExtData(HashMap<String, String> kvs);

	void switchAccount();

	void userFeedback();
}
