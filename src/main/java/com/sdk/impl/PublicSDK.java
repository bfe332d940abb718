/*
 * Installs a new SDK185Com as the SDK facade's backend for this activity.
 */
package com.sdk.impl;

import com.sdk.SDK;

import org.cocos2dx.lua.AppActivity;

public class PublicSDK {
    public static void init(AppActivity activity) {
        SDK.init(new SDK185Com(),activity);
    }
}
