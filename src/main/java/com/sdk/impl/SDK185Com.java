/*
 * Adapts the SuperSYSDK singleton to the SDKI interface. init reads the app ID from a bundled
 * properties asset, and initPlatform stores the game's listener handle and starts SDK
 * initialization with superSYInitListener. Those callbacks update the shared isInit and isLogin
 * flags and send JSON events back to the game through appActivity.runOnGLThread. The flags gate
 * the later calls: login needs a finished init and no current login, and pay needs a login.
 * Activity lifecycle hooks pass straight through to the SDK, and several interface methods are
 * empty.
 */
package com.sdk.impl;

import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.util.Log;

import com.sdk.SDKI;
import com.ssy185.sdk.PayParams;
import com.ssy185.sdk.SuperSYExitListener;
import com.ssy185.sdk.SuperSYInitListener;
import com.ssy185.sdk.SuperSYSDK;
import com.ssy185.sdk.UserExtraData;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Properties;

import org.cocos2dx.lua.AppActivity;
import org.json.JSONException;
import org.json.JSONObject;

public class SDK185Com implements SDKI {
    /**
     * Set by init; getPackageName, every SDK call and every event send read it, so none of them
     * work before init.
     */
    private AppActivity appActivity;
    /**
     * Handle sent with every event; 0 until initPlatform stores the game's value.
     */
    private int         listener  = 0;
    /**
     * Set true only by an init callback with code 1; nothing here sets it back to false.
     */
    private boolean     isInit    = false;
    /**
     * Made true by login code 4 or an account switch; made false by logout(), the logout callback
     * or login code 5.
     */
    private boolean     isLogin   = false;
    /**
     * Stays null if the properties asset can't be read or has neither ID key.
     */
    private String      appID;

    private void runOnGLThread(String eventName) {
        runOnGLThread(eventName, null);
    }

    /**
     * Wraps the event as {"eventName": name, "data": {...}}; for example
     * runOnGLThread("SDKDOSDKCOM_LOGOUT") sends {"eventName":"SDKDOSDKCOM_LOGOUT"}.
     */
    private void runOnGLThread(String eventName, JSONObject data) {
        JSONObject jsobj = new JSONObject();
        try {
            jsobj.put("eventName", eventName);
            // The data key is left out when null, which is how the one-argument overload sends a
            // bare event name.
            if (data != null)
                jsobj.put("data", data);
            appActivity.runOnGLThread(listener, jsobj.toString(), false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void enterBBS() {
    }

    @Override
    public void enterPlatform() {
    }

    @Override
    public void exitSDK() {
        // The game learns of the exit only through this event, which arrives when SuperSYSDK calls
        // onGameExit, not when this method returns.
        SuperSYSDK.getInstance().exitSDK(new SuperSYExitListener() {
            @Override
            public void onGameExit() {
                runOnGLThread(
                        "SDKDOSDKCOM_EXIT_GAME");
            }
        });
    }

    @Override
    public String getAD() {
        return "";
    }

    @Override
    public String getAppID() {
        // Value loaded by init; null before init or after a failed read.
        return appID;
    }

    @Override
    public String getChannelID() {
        return "ANDROID185";
    }

    @Override
    public String getDoSDKVersion() {
        return "1.0";
    }

    @Override
    public int getGameDebugFlag() {
        return 100;
    }

    @Override
    public String getPackageName() {
        return appActivity.getPackageName();
    }

    @Override
    public HashMap<String, String> getUserinfo() {
        // Always a fresh empty map; username and token reach the game only in the login and switch
        // events.
        return new HashMap<String, String>();
    }

    @Override
    public void hideToolBar() {
    }

    @Override
    public void init(AppActivity context) {
        // Resets the handle so that events sent before initPlatform carry 0.
        this.listener = 0;
        this.appActivity = context;
        AssetManager manager = context.getAssets();

        Properties properties = new Properties();
        try {
            // try-with-resources closes the asset stream even if load throws.
            try (InputStream in = manager.open("ssy185_developer.properties")) {
                properties.load(in);
            }

            // AppID is preferred and RH_AppID is the fallback. If both are absent, get returns
            // null, toString throws, and the catch below leaves appID unchanged.
            if (properties.get("AppID") == null) {
                appID = properties.get("RH_AppID")
                                  .toString();
            }
            else {
                appID = properties.get("AppID")
                                  .toString();
            }

        } catch (Exception e) {
            // A missing asset or key is only logged; init still returns normally.
            Log.e("SDK185Com", "the sy185 ssy185_developer.properties is error");
            e.printStackTrace();
        }
    }

    /**
     * SDK初始化回调
     */
    SuperSYInitListener superSYInitListener = new SuperSYInitListener() {

        /**
         * SDK初始化结果
         */
        @Override
        public void onInitResult(int code, String msg) {
            // Every init result is logged, including codes the switch below ignores.
            Log.d("SuperSYSDK", "init result.code:" + code + ";msg:" + msg);
            try {
                JSONObject jsobj = new JSONObject();
                jsobj.put("code", code);
                jsobj.put("msg", msg);
                // Code 1 sets isInit before sending, so isInit already returns 1 when the game
                // handles the event; code 2 sends the not-initialised event; any other code sends
                // nothing.
                switch (code) {
                

                    case 1:// 初始化成功
                        isInit = true;
                        runOnGLThread("SDKDOSDKCOM_INIT_PLATFORM", jsobj);
                        break;
                    case 2:
                        runOnGLThread(
                                "SDKDOSDKCOM_NOT_INIT_PLATFORM", jsobj);
                        break;
                    default:
                        break;
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        /**
         * SDK当前玩家账号登出回调
         */
        @Override
        public void onLogout() {
            // The flag is cleared first, so isLogined already returns 0 when the game handles the
            // event.
            isLogin = false;
            runOnGLThread("SDKDOSDKCOM_LOGOUT");
        }

        /**
         * SDK 登录回调
         */
        @Override
        public void onLoginResult(int code, String username, String token) {
            // The payload always carries code, username and token, whatever the code.
            try {
                JSONObject jsobj = new JSONObject();
                jsobj.put("code", code);
                jsobj.put("username", username);
                jsobj.put("token", token);

                // Code 4 marks the user logged in; code 5 sends the not-logged-in event and then
                // clears the flag; any other code sends nothing and leaves the flag unchanged.
                switch (code) {
                    case 4:
                        isLogin = true;
                        runOnGLThread("SDKDOSDKCOM_LOGINED", jsobj);

                        break;
                    case 5:
                        runOnGLThread("SDKDOSDKCOM_NOT_LOGINED", jsobj);
                        isLogin = false;
                    default:
                        break;
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        /**
         * SDK支付回调
         */
        @Override
        public void onPayResult(int code, String msg) {
            Log.d("SuperSYSDK", "pay result. code:" + code + ";msg:" + msg);
            try {
                JSONObject jsobj = new JSONObject();
                jsobj.put("code", code);
                jsobj.put("msg", msg);
                // Codes 11 and 34 both become the failed event and 33 becomes the cancel event;
                // other codes are logged only.
                switch (code) {
                    case 10:// 支付成功
                        runOnGLThread(
                                "SDKDOSDKCOM_PAY_SUCCESS", jsobj);
                        break;
                    case 11:
                    case 34:
                        runOnGLThread("SDKDOSDKCOM_PAY_FAILED", jsobj);
                        break;
                    case 33:
                        runOnGLThread("SDKDOSDKCOM_PAY_CANCEL", jsobj);
                        break;
                    default:
                        break;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        /**
         * SDK账号切换回调
         */
        @Override
        public void onSwitchAccount(String username, String token) {
            // There is no result code here, so every switch counts as logged in and always sends
            // the switch event.
            isLogin = true;
            try {
                JSONObject jsobj = new JSONObject();
                jsobj.put("username", username);
                jsobj.put("token", token);
                runOnGLThread("SDKDOSDKCOM_SWITCH_LOGINED", jsobj);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    };

    @Override
    public void initPlatform(int listener) {
        Log.e("SDK185Com","initPlatform"+listener);
        // Stored before SuperSYSDK.init, so callbacks that fire during init already send with the
        // game's handle.
        this.listener = listener;
        SuperSYSDK.getInstance()
                  .init(appActivity, superSYInitListener);
    }

    @Override
    public int isInit() {
        // The boolean flags are returned as 1 or 0 ints through the SDKI interface.
        return isInit ? 1 : 0;
    }

    @Override
    public int isLogined() {
        return isLogin ? 1 : 0;
    }

    @Override
    public void login(int listener) {
        // The listener parameter is unused. When not initialised or already logged in, the call
        // silently does nothing and the game gets no event.
        if (!isLogin && isInit) {
            SuperSYSDK.getInstance()
                      .login(appActivity);
        }
    }

    @Override
    public void logout() {
        if (isLogin) {
            // The flag is cleared locally before the SDK call; if SuperSYSDK then calls onLogout,
            // that callback clears it again and sends the logout event.
            isLogin = false;
            SuperSYSDK.getInstance()
                      .logout();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // This and the following lifecycle hooks forward their arguments unchanged to the
        // SuperSYSDK singleton.
        SuperSYSDK.getInstance()
                  .onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        SuperSYSDK.getInstance()
                  .onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        SuperSYSDK.getInstance()
                  .onConfigurationChanged(newConfig);
    }

    @Override
    public void onDestroy() {
        SuperSYSDK.getInstance()
                  .onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        SuperSYSDK.getInstance()
                  .onNewIntent(intent);
    }

    @Override
    public void onPause() {
        SuperSYSDK.getInstance()
                  .onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
            String[] permissions,
            int[] grantResults) {
        SuperSYSDK.getInstance()
                  .onRequestPermissionResult(requestCode,
                          permissions,
                          grantResults);
    }

    @Override
    public void onRestart() {
        SuperSYSDK.getInstance()
                  .onRestart();
    }

    @Override
    public void onResume() {
        SuperSYSDK.getInstance()
                  .onResume();
    }

    @Override
    public void onStart() {
        SuperSYSDK.getInstance()
                  .onStart();
    }

    @Override
    public void onStop() {
        SuperSYSDK.getInstance()
                  .onStop();
    }

    @Override
    public void pause(int listener) {
    }

    @Override
    public void pay(HashMap<String, String> kvs) {
        try {
            // When not logged in, the call returns without paying and sends no event.
            if (isLogin) {
                // Every key read below must be present: a missing key throws NullPointerException
                // on toString and non-numeric text throws NumberFormatException. Either one is
                // caught at the end, so no payment starts. For example price "6.00" parses to
                // 6.0f.
                int buynum = Integer.parseInt(kvs.get("buyCoinNum")
                                                 .toString());
                int coinNum = Integer.parseInt(kvs.get("coinNum")
                                                  .toString());
                float price = Float.parseFloat(kvs.get("price")
                                                  .toString());
                float origPrice = Float.parseFloat(kvs.get("origPrice")
                                                      .toString());
                String productId = kvs.get("productId")
                                      .toString();
                String productName = kvs.get("productName")
                                        .toString();
                String productDesc = kvs.get("productDesc")
                                        .toString();
                String roleId = kvs.get("roleId")
                                   .toString();
                int roleLevel = Integer.parseInt(kvs.get("roleLevel")
                                                    .toString());
                String roleName = kvs.get("roleName")
                                     .toString();
                String serverId = kvs.get("serverId")
                                     .toString();
                String serverName = kvs.get("serverName")
                                       .toString();
                String vip = kvs.get("vip")
                                .toString();
                String extension = kvs.get("extension")
                                      .toString();

                // The payment outcome doesn't come back from this call; it arrives later through
                // onPayResult.
                PayParams params = new PayParams();
                params.setBuyNum(buynum);
                params.setCoinNum(coinNum);
                params.setPrice(price);
                params.setOrigPrice(origPrice);
                params.setProductId(productId);
                params.setProductName(productName);
                params.setProductDesc(productDesc);
                params.setRoleId(roleId);
                params.setRoleLevel(roleLevel);
                params.setRoleName(roleName);
                params.setServerId(serverId);
                params.setServerName(serverName);
                params.setVip(vip);
                params.setExtension(extension);
                SuperSYSDK.getInstance()
                          .pay(appActivity, params);
            }
        } catch (Exception e) {
            // Any failure is logged only; the game receives no pay event.
            Log.e("SDK185Com", "支付错误：" + e.toString());
        }

    }

    @Override
    public void regist(HashMap<String, String> kvs, int listener) {
    }

    @Override
    public void setDebug(int bOpen) {
    }

    @Override
    public void showToolBar() {
    }

    @Override
    public void submitExtData(HashMap<String, String> kvs) {
        try {

            // parseBoolean gives true only for "true" in any letter case; "1" or "yes" give false.
            boolean isNewUser = Boolean.parseBoolean(kvs.get("isNewUser")
                                                        .toString());
            boolean isLevelUp = Boolean.parseBoolean(kvs.get("isLevelUp")
                                                        .toString());
            int goldCount = Integer.parseInt(kvs.get("goldCount")
                                                .toString());

            String playerId = kvs.get("playerId")
                                 .toString();
            String roleName = kvs.get("roleName")
                                 .toString();
            // roleLevel is passed on as text here, while pay parses it as an int.
            String roleLevel = kvs.get("roleLevel")
                                  .toString();
            // zoneId must be integer text, or the whole report is dropped by the catch.
            int zoneId = Integer.parseInt(kvs.get("zoneId")
                                             .toString());
            String zoneName = kvs.get("zoneName")
                                 .toString();

            UserExtraData data = new UserExtraData();
            // 数据类型：升级 4，新角色 2，其他 3
            if (isLevelUp) {
                data.setDataType(4);
            }
            else if (isNewUser) {
                data.setDataType(2);
            }
            else {
                data.setDataType(3);
            }

            data.setMoneyNum(goldCount);
            // Both creation and level-up times are the current time in seconds; for example
            // 12345678 ms / 1000 gives 12345.
            data.setRoleCreateTime(System.currentTimeMillis() / 1000);
            data.setRoleID(playerId);
            data.setRoleName(roleName);
            data.setRoleLevel(roleLevel);
            data.setRoleLevelUpTime(
                    System.currentTimeMillis() / 1000);
            data.setServerID(zoneId);
            data.setServerName(zoneName);
            SuperSYSDK.getInstance()
                      .submitExtraData(data);
        } catch (Exception e) {
            // A missing key or unparsable value means nothing is reported; the error is only
            // logged.
            Log.e("SDK185Com", "上报数据：" + e.toString());
        }
    }

    @Override
    public void switchAccount() {
    }

    @Override
    public void userFeedback() {
    }

}
