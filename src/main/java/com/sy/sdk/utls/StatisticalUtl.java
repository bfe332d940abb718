/*
 * Writes one info-level log line for each successful login, carrying the user name as given.
 */
package com.sy.sdk.utls;

import android.util.Log;

/**
 * The statistics service is not part of this app: its events are only logged.
 */
public class StatisticalUtl {
    public static void setLoginSuccessBusiness(String userName) {
        Log.i("StatisticalUtl", "login success " + userName);
    }
}
