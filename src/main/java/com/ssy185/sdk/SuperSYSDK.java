/*
 * Connects the game to the SDK. init loads the developer properties into BTSDKConstants, gives the
 * preferences store its context and registers login and account-switch bridges in CallbackManager.
 * After that, login opens the SDK's login dialog, and the SDK's screens report back through those
 * bridges. All results reach the game through the one SuperSYInitListener stored by init, so init
 * must run before login, logout, pay or submitExtraData.
 */
package com.ssy185.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.Log;

import com.ssy185.pay.PayChannel;
import com.sy.sdk.able.RequestCallback;
import com.sy.sdk.model.BTSDKConstants;
import com.sy.sdk.model.ResultItem;
import com.sy.sdk.ui.manager.CallbackManager;
import com.sy.sdk.ui.manager.HttpManager;
import com.sy.sdk.utls.BtWanSharedPreferencesUtl;
import com.sy.sdk.utls.DialogUtl;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The SDK's entry point: settings, login, logout, pay, role data and exit.
 */
public class SuperSYSDK {
    private static final String TAG = "SuperSYSDK";
    private static SuperSYSDK instance;
    private Activity activity;
    private SuperSYInitListener listener;

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static SuperSYSDK getInstance() {
        if (instance == null) {
            instance = new SuperSYSDK();
        }
        return instance;
    }

    public void init(Activity activity, SuperSYInitListener listener) {
        this.activity = activity;
        this.listener = listener;
        BtWanSharedPreferencesUtl.setContext(activity);
        Properties properties = new Properties();
        // A missing or unreadable properties file is only logged. The properties then stay empty,
        // so every setting below becomes null and init reports code 2.
        try (InputStream in = activity.getAssets().open("ssy185_developer.properties")) {
            properties.load(in);
        } catch (IOException e) {
            Log.e(TAG, "ssy185_developer.properties: " + e);
        }
        BTSDKConstants.appId = properties.getProperty("AppID");
        BTSDKConstants.appKey = properties.getProperty("AppKey");
        BTSDKConstants.channelId = properties.getProperty("ChannelID");
        BTSDKConstants.serverUrl = properties.getProperty("ServerUrl");

        CallbackManager.loginCallback = new CallbackManager.LoginCallback() {
            @Override
            public void onSuccess(String userName, String token) {
                // The bridge reads the listener field when it is called, so a later init with
                // another listener sends login results to the new one. Code 4 marks a successful
                // login.
                SuperSYSDK.this.listener.onLoginResult(4, userName, token);
            }
        };
        CallbackManager.onSwitchCallback = new CallbackManager.SwitchCallback() {
            @Override
            public void onSwitchCallback(String userName, String token) {
                SuperSYSDK.this.listener.onSwitchAccount(userName, token);
            }
        };
        // TextUtils.isEmpty treats null and "" alike, so an absent key and an empty value both
        // give code 2. ChannelID and ServerUrl are not checked.
        if (TextUtils.isEmpty(BTSDKConstants.appId) || TextUtils.isEmpty(BTSDKConstants.appKey)) {
            listener.onInitResult(2, "缺少AppID或AppKey");
        } else {
            listener.onInitResult(1, "初始化成功");
        }
    }

    public void login(Activity activity) {
        DialogUtl.showLoginDialog(activity, "Login");
    }

    public void logout() {
        // Only the login flag in BTSDKConstants is cleared; the user kept in preferences stays as
        // it is.
        BTSDKConstants.setLogin(false);
        listener.onLogout();
    }

    public void exitSDK(SuperSYExitListener exitListener) {
        exitListener.onGameExit();
    }

    public void pay(Activity activity, PayParams params) {
        boolean paid = PayChannel.pay(params);
        // Example: if PayChannel.pay returns true, the game gets onPayResult(10, "支付成功"); if it
        // returns false, it gets 11.
        listener.onPayResult(paid ? 10 : 11, paid ? "支付成功" : "支付未完成");
    }

    public void submitExtraData(UserExtraData data) {
        // Uses the activity saved by init and the user ID from preferences. The nine role fields
        // go out as name/value pairs, with ints and longs turned into strings by concatenation,
        // and the reply is only logged.
        HttpManager.submitRoleData(1, activity, new RequestCallback() {
            @Override
            public void onSuccess(int what, ResultItem resultItem) {
                Log.d(TAG, "submitRoleData: " + resultItem);
            }

            @Override
            public void onError(int what, String error) {
                Log.e(TAG, "submitRoleData: " + error);
            }
        }, BtWanSharedPreferencesUtl.getInstance().getUserId(), "data_type", "" + data.dataType,
                "role_id", data.roleID, "role_name", data.roleName, "role_level", data.roleLevel,
                "server_id", "" + data.serverID, "server_name", data.serverName, "money", "" + data.moneyNum,
                "create_time", "" + data.roleCreateTime, "level_up_time", "" + data.roleLevelUpTime);
    }

    // The SDK has no work in the activity's lifecycle.
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onBackPressed() {
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    public void onDestroy() {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onPause() {
    }

    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public void onRestart() {
    }

    public void onResume() {
    }

    public void onStart() {
    }

    public void onStop() {
    }
}
