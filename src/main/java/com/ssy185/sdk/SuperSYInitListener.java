/*
 * Codes sent by SuperSYSDK: init 1 for success or 2 for missing keys, login 4, pay 10 when paid or
 * 11 when not.
 */
package com.ssy185.sdk;

/**
 * The SDK's answers to the game: init, login, logout, pay and account switch.
 */
public interface SuperSYInitListener {
    void onInitResult(int code, String msg);

    void onLogout();

    void onLoginResult(int code, String userName, String token);

    void onPayResult(int code, String msg);

    void onSwitchAccount(String userName, String token);
}
