/*
 * Adds a 48 dp round "菜单" label on top of the game's content, placed by margins; tapping it opens
 * the settings dialog. The manager is a process-wide singleton that remembers the last ball it
 * added.
 */
package com.sy.sdk.ui.manager;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.sy.sdk.resloader.ReflectResource;
import com.sy.sdk.utls.DensityUtil;
import com.sy.sdk.utls.DialogUtl;

/**
 * The floating ball on the game screen; a tap opens the settings.
 */
public class ViewManager {
    private static ViewManager instance;
    private View ball;

    public static ViewManager getInstance() {
        if (instance == null) {
            instance = new ViewManager();
        }
        return instance;
    }

    public void showSuspensionBall(final Context context, int x, int y) {
        // One ball a game screen: a switch of account logs in again on the same screen.
        if (ball != null && ball.getContext() == context) {
            return;
        }
        TextView view = new TextView(context);
        view.setText("菜单");
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.WHITE);
        view.setBackground(ReflectResource.getInstance(context).getDrawable("shape_theme_radius"));
        // Example: at density 3.0, 48 dp becomes 144 px. x and y are used as pixel margins from
        // the top-left corner.
        int size = DensityUtil.dip2px(context, 48);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size, size);
        params.leftMargin = x;
        params.topMargin = y;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtl.showSettingDialog(context);
            }
        });
        ((Activity) context).addContentView(view, params);
        ball = view;
    }
}
