/*
 * Returns the device ID from the telephony service, which is looked up through the given context
 * on each call.
 */
package com.sy.sdk.utls;

import android.content.Context;
import android.telephony.TelephonyManager;

public class TelephoneUtl {
    /**
     * Needs READ_PHONE_STATE, which RequestPermissionActivity obtains before the game starts.
     */
    public static String getImei(Context context) {
        return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
    }
}
