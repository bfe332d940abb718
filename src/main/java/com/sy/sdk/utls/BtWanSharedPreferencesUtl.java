/*
 * Wraps one SharedPreferences file named btwan_sdk, which holds the current user's name, ID,
 * phone, identity details and display switches. The context is static and is set by setContext.
 * sp() uses it on every call, so setContext must run before any getter or setter.
 */
package com.sy.sdk.utls;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The logged-in user, kept in SharedPreferences. SuperSYSDK.init gives it its context.
 */
public class BtWanSharedPreferencesUtl {
    private static BtWanSharedPreferencesUtl instance;
    private static Context context;

    public static void setContext(Context context) {
        // Keeps the application context, so the static field does not hold on to the activity
        // passed in.
        BtWanSharedPreferencesUtl.context = context.getApplicationContext();
    }

    public static BtWanSharedPreferencesUtl getInstance() {
        if (instance == null) {
            instance = new BtWanSharedPreferencesUtl();
        }
        return instance;
    }

    private SharedPreferences sp() {
        return context.getSharedPreferences("btwan_sdk", Context.MODE_PRIVATE);
    }

    private void put(String key, String value) {
        // apply() updates memory at once and writes to disk in the background.
        sp().edit().putString(key, value).apply();
    }

    public void setAutoLogin(boolean autoLogin) {
        sp().edit().putBoolean("auto_login", autoLogin).apply();
    }

    public int getSpeed() {
        // An unset speed reads as Integer.MAX_VALUE, and getShowFloat defaults to true.
        return sp().getInt("speed", Integer.MAX_VALUE);
    }

    public void setSpeed(int speed) {
        sp().edit().putInt("speed", speed).apply();
    }

    public boolean getShowFloat() {
        return sp().getBoolean("show_float", true);
    }

    public void setLoginStyle(int loginStyle) {
        sp().edit().putInt("login_style", loginStyle).apply();
    }

    public void setUserName(String userName) {
        put("user_name", userName);
    }

    public void setPhone(String phone) {
        put("phone", phone);
    }

    public String getUserId() {
        // Returns "" when no user is stored, and that empty value is what submitRoleData and
        // bindMobile then send.
        return sp().getString("user_id", "");
    }

    public void setUserId(String userId) {
        put("user_id", userId);
    }

    public void setIDno(String IDno) {
        put("id_no", IDno);
    }

    public void setIDnoName(String IDnoName) {
        put("id_no_name", IDnoName);
    }

    public void setIconUrl(String iconUrl) {
        put("icon_url", iconUrl);
    }

    public String getIsaduit() {
        return sp().getString("is_aduit", "");
    }

    public void setIsaduit(String isaduit) {
        put("is_aduit", isaduit);
    }

    public void setTradingAccount(String tradingAccount) {
        put("trading_account", tradingAccount);
    }

    public void setTraingPassword(String traingPassword) {
        put("trading_password", traingPassword);
    }
}
