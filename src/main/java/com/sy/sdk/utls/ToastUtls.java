/*
 * Shows short toasts through a lazily created shared instance. The instance holds no state, so
 * only the context passed to each call matters.
 */
package com.sy.sdk.utls;

import android.content.Context;
import android.widget.Toast;

public class ToastUtls {
    private static ToastUtls instance;

    public static ToastUtls getInstance() {
        if (instance == null) {
            instance = new ToastUtls();
        }
        return instance;
    }

    public void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
