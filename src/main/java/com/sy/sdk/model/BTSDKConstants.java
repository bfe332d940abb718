/*
 * Holds process-wide static state: the four developer settings written by SuperSYSDK.init, and the
 * flags, announcement and box link that the login dialog copies from each server reply. Each value
 * is overwritten by the next init or login. Nothing here is saved, so all of it resets when the
 * process restarts.
 */
package com.sy.sdk.model;

import android.text.TextUtils;

/**
 * The settings from ssy185_developer.properties and the state and switches of the last login.
 */
public class BTSDKConstants {
    /**
     * SuperSYSDK.init writes these directly, and the getters below read them; all are null until
     * init runs.
     */
    public static String appId;
    public static String appKey;
    public static String channelId;
    public static String serverUrl;
    private static boolean login;
    private static int platformCoin;
    private static boolean isNew;
    private static boolean questionContractEnabled;
    private static String announcementData;
    private static boolean showBindMobile;
    private static boolean showAuthentication;
    private static String boxUrl;

    public static String getAppId() {
        return appId;
    }

    public static String getAppKey() {
        return appKey;
    }

    public static String getChannelId() {
        return channelId;
    }

    public static void setLogin(boolean login) {
        BTSDKConstants.login = login;
    }

    public static void setPlatformCoin(int platformCoin) {
        BTSDKConstants.platformCoin = platformCoin;
    }

    public static void setNew(boolean isNew) {
        BTSDKConstants.isNew = isNew;
    }

    public static void setQuestionContractEnabled(boolean questionContractEnabled) {
        BTSDKConstants.questionContractEnabled = questionContractEnabled;
    }

    /**
     * null when the server has no announcement.
     */
    public static String getAnnouncementData() {
        // ResultItem.getString returns "" for a missing key, so a missing announcement and an
        // empty one both come back as null.
        return TextUtils.isEmpty(announcementData) ? null : announcementData;
    }

    public static void setAnnouncementData(String announcementData) {
        BTSDKConstants.announcementData = announcementData;
    }

    /**
     * Both flags are true only when the reply field equals 1; any other value, or a missing field,
     * leaves them false.
     */
    public static boolean isShowBindMobile() {
        return showBindMobile;
    }

    public static void setShowBindMobile(boolean showBindMobile) {
        BTSDKConstants.showBindMobile = showBindMobile;
    }

    public static boolean isShowAuthentication() {
        return showAuthentication;
    }

    public static void setShowAuthentication(boolean showAuthentication) {
        BTSDKConstants.showAuthentication = showAuthentication;
    }

    public static String getBoxUrl() {
        return boxUrl;
    }

    public static void setBoxUrl(String boxUrl) {
        BTSDKConstants.boxUrl = boxUrl;
    }
}
