/*
 * Reads the screen height in pixels from the given context's display metrics. Each getInstance
 * call builds a new wrapper, so nothing is cached between calls.
 */
package com.sy.sdk.utls;

import android.content.Context;

public class ScreenUtl {
    private final Context context;

    private ScreenUtl(Context context) {
        this.context = context;
    }

    public static ScreenUtl getInstance(Context context) {
        return new ScreenUtl(context);
    }

    public int getScreenHeight() {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
