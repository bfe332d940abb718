/*
 * SuperSYSDK.exitSDK calls onGameExit at once, with no prompt of its own.
 */
package com.ssy185.sdk;

public interface SuperSYExitListener {
    void onGameExit();
}
