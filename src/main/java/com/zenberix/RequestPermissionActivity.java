/*
 * Gate activity that makes sure three permissions (storage read, storage write and phone state)
 * are granted before it starts AppActivity. On API 23 and above it requests only the missing ones,
 * and if none are missing it starts AppActivity at once. Below API 23 it starts AppActivity
 * without any check. Any denial finishes this activity without starting the game. isNext keeps
 * AppActivity from being started more than once.
 */
package com.zenberix;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lua.AppActivity;

public class RequestPermissionActivity extends Activity {
	private static final String TAG = RequestPermissionActivity.class
			.getSimpleName();
	/**
	 * 需要进行检测的权限数组
	 */
	private static final String[] PERMISSIONS = {
			Manifest.permission.READ_EXTERNAL_STORAGE,
			Manifest.permission.WRITE_EXTERNAL_STORAGE,
			Manifest.permission.READ_PHONE_STATE };

	/**
	 * Guards startNextActivity so that one instance launches AppActivity at most once.
	 */
	private boolean isNext = false;

	/**
	 * 申请权限
	 */

	@SuppressLint("NewApi")
	private void requestPermission() {
		// 判断当前Android版本
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			// 遍历需要的权限
			List<String> mPermissionList = new ArrayList<String>();
			for (int i = 0; i < PERMISSIONS.length; i++) {
				if (ContextCompat.checkSelfPermission(this, PERMISSIONS[i]) != PackageManager.PERMISSION_GRANTED) {
					mPermissionList.add(PERMISSIONS[i]);
				} else {
					Log.v(TAG, PERMISSIONS[i] + "权限已申请");
				}
			}
			// 需申请的权限
			if (mPermissionList.size() > 0) {
				String[] permissions = new String[mPermissionList.size()];
				mPermissionList.toArray(permissions);
				// Request code 1 is the value that onRequestPermissionsResult checks.
				ActivityCompat.requestPermissions(this, permissions, 1);
			} else {
				startNextActivity();
			}
		} else {
			startNextActivity();
		}
	}

	private void startNextActivity() {
		if (!isNext) {
			isNext = true;
			// Finishing takes this screen off the back stack, so pressing Back in the game doesn't
			// return here.
			finish();
			startActivity(new Intent(RequestPermissionActivity.this,
					AppActivity.class));
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestPermission();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// A single denied entry ends the flow; the user has to relaunch to be asked again.
		if (requestCode == 1) {
			for (int i = 0; i < permissions.length; i++) {
				if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
					Log.e(TAG, permissions[i] + "申请权限失败");
					finish();
					return;
				}
			}
		}
		// All permissions are checked again because the result covers only those just requested.
		// An interrupted request (empty results) leaves some missing, and ends the flow as a denial.
		for (int i = 0; i < PERMISSIONS.length; i++) {
			if (ContextCompat.checkSelfPermission(this, PERMISSIONS[i]) != PackageManager.PERMISSION_GRANTED) {
				finish();
				return;
			} 
		}
		// The permission result callback is only reached on API 23 and above, where the launch
		// happens here.
		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M)
		    startNextActivity();	
	}
}
