/*
 * Resolves resources by name at run time through getIdentifier, so the SDK's layouts and IDs are
 * found in whatever package hosts it.
 */
package com.sy.sdk.resloader;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;

/**
 * Looks the SDK's layouts, views and drawables up by name in the app's package.
 */
public class ReflectResource {
    private final Context context;

    private ReflectResource(Context context) {
        this.context = context;
    }

    public static ReflectResource getInstance(Context context) {
        // Returns a new wrapper on every call; nothing is cached.
        return new ReflectResource(context);
    }

    private int getId(String name, String type) {
        // getIdentifier returns 0 for an unknown name, and inflating or looking up ID 0 then fails
        // or finds nothing.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public View getLayoutView(String name) {
        return LayoutInflater.from(context).inflate(getId(name, "layout"), null);
    }

    public View getWidgetView(View view, String name) {
        return view.findViewById(getId(name, "id"));
    }

    public Drawable getDrawable(String name) {
        return context.getResources().getDrawable(getId(name, "drawable"), context.getTheme());
    }
}
