/*
 * Handles heartbeat responses that report whether the current user has reached the anti-addiction
 * limit. A failed or non-success response is retried at once until five responses have come in.
 * After that the counter resets and a five-minute countdown starts, and that countdown's finish
 * sends the next heartbeat with a fresh instance. A success with data breakdown 1 shows a blocking
 * dialog whose only button, or the back key, leaves the game; breakdown 0 schedules the next check
 * in five minutes.
 */
package com.sy.sdk.timer;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sy.sdk.able.RequestCallback;
import com.sy.sdk.model.ResultItem;
import com.sy.sdk.resloader.ReflectResource;
import com.sy.sdk.ui.manager.HttpManager;
import com.sy.sdk.utls.BtWanSharedPreferencesUtl;
import com.sy.sdk.utls.DensityUtil;

/**
 * 验证是否防沉迷
 */

public class TimeCountResult implements RequestCallback {
    /**
     * Retry cap: with request starting at 0, the fifth failed response in a row raises it to 5,
     * which fails the request < MAX_QUEST test and stops the immediate retries.
     */
    private static final int MAX_QUEST = 5;
    private Dialog net_dialog;
    /**
     * Counts responses in the current retry round; onSuccess and onError share it, and it is reset
     * to 0 whenever a round ends.
     */
    int request = 0;
    private Context context;
    private TimeCountDown time_start;
    private BtWanSharedPreferencesUtl preferencesUtl;
    private ReflectResource resource;

    public TimeCountResult(Context context) {
        Log.e("context", "" + context);
        this.context = context;
        // 300000 ms (5 × 60 × 1000) with a 1000 ms tick interval, so up to 300 ticks before
        // onFinish sends the next heartbeat.
        time_start = new TimeCountDown(5*60*1000, 1000, context);
        preferencesUtl = BtWanSharedPreferencesUtl.getInstance();
        resource = ReflectResource.getInstance(context);
    }

    @Override
    public void onSuccess(int what, ResultItem resultItem) {
        request++;
        // Retry only while under the cap; passing this keeps the same counter across attempts.
        // Example: status 0 on the second response gives request 2, so another heartbeat goes out.
        if((resultItem == null || 1 != resultItem.getIntValue("status")) && request < MAX_QUEST){
            HttpManager.heartBeat(1,context, this, preferencesUtl.getUserId());
        }else {
            request = 0;
            // Reached when the cap is hit with a response that still fails, or on success; the
            // failing case only schedules the next check.
            if (resultItem == null || 1 != resultItem.getIntValue("status")) {
                //5分钟后再次检测
                time_start.start();
                return;
            }
            ResultItem data = resultItem.getItem("data");
            Log.e("data", data.toString());
            int breakdown = data.getIntValue("breakdown");
            Log.e("breakdown", "" + breakdown);
            //已达防沉迷时长，弹出提示
            if (breakdown == 1) {
                initUi();
            } else if (breakdown == 0) {
                //5分钟后再次检测
                time_start.start();
            }
        }
    }

    /**
     * Builds the prompt's views in code rather than from a layout: a white vertical column with a
     * centered title, a 0.5 dp gray divider, the message text and a 70 × 30 dp close button. Every
     * size goes through DensityUtil.dip2px, so spacing scales with screen density.
     */
    public void initUi() {
        LinearLayout linear_total = new LinearLayout(context);
        linear_total.setBackgroundColor(Color.WHITE);
        LinearLayout.LayoutParams  layoutParamsRoot = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParamsRoot.gravity = Gravity.CENTER;
        linear_total.setOrientation(LinearLayout.VERTICAL);
        int   margin_padding = DensityUtil.dip2px(context, 30);
        layoutParamsRoot.rightMargin = margin_padding;
        linear_total.setLayoutParams(layoutParamsRoot);

        //标题
        TextView texttitle = new TextView(context);
        LinearLayout.LayoutParams layoutParams_text = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams_text.topMargin = DensityUtil.dip2px(context, 10);
        layoutParams_text.leftMargin = DensityUtil.dip2px(context, 30);
        layoutParams_text.rightMargin = DensityUtil.dip2px(context, 30);
        texttitle.setLayoutParams(layoutParams_text);
        texttitle.setGravity(Gravity.CENTER);
        texttitle.setTextColor(Color.BLACK);
        texttitle.setTextSize(16);
        texttitle.setText("防沉迷提示");
        linear_total.addView(texttitle);

        View view_bootom = new View(context);
        LinearLayout.LayoutParams view_bootom_linear = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                DensityUtil.dip2px(context, 0.5f));
        view_bootom_linear.topMargin = DensityUtil.dip2px(context, 10);
        view_bootom.setLayoutParams(view_bootom_linear);
        view_bootom.setBackgroundColor(Color.parseColor("#999999"));
        linear_total.addView(view_bootom);

        TextView text_content = new TextView(context);
        LinearLayout.LayoutParams layoutParams_content = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams_content.topMargin = DensityUtil.dip2px(context, 20);
        layoutParams_content.leftMargin = DensityUtil.dip2px(context, 30);
        layoutParams_content.rightMargin = DensityUtil.dip2px(context, 30);
        text_content.setLayoutParams(layoutParams_content);
        text_content.setGravity(Gravity.CENTER);
        text_content.setTextColor(Color.BLACK);
        text_content.setTextSize(14);
        text_content.setText("您已累计游戏时间超过一小时!");
        linear_total.addView(text_content);

        LinearLayout boot_confrim = new LinearLayout(context);
        LinearLayout.LayoutParams layout_confrim = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                DensityUtil.dip2px(context, 50));
        layout_confrim.topMargin = DensityUtil.dip2px(context, 20);
        boot_confrim.setLayoutParams(layout_confrim);
        boot_confrim.setGravity(Gravity.CENTER);
        TextView text_confrim = new TextView(context);
        LinearLayout.LayoutParams layoutParams_confrim = new LinearLayout.LayoutParams(DensityUtil.dip2px(context, 70),
                DensityUtil.dip2px(context, 30));
        layoutParams_confrim.leftMargin = DensityUtil.dip2px(context, 20);
        layoutParams_confrim.rightMargin = DensityUtil.dip2px(context, 20);
        text_confrim.setLayoutParams(layoutParams_confrim);
        text_confrim.setGravity(Gravity.CENTER);
        text_confrim.setTextColor(Color.WHITE);
        text_confrim.setBackground(resource.getDrawable("shape_theme_radius"));
        text_confrim.setTextSize(14);
        text_confrim.setText("关闭");
        boot_confrim.addView(text_confrim);
        linear_total.addView(boot_confrim);

        net_dialog = new Dialog(context);
        // The window changes are wrapped so that an exception here is only logged, and the dialog
        // still gets its content and is shown.
        try {
            net_dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            net_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            net_dialog.getWindow().setBackgroundDrawable(resource.getDrawable("border_radius_gray"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        net_dialog.setContentView(linear_total);
        // Outside touches are ignored. The back key cancels, and the listener below turns that
        // cancel into a click on the close button, so every way out ends the game.
        net_dialog.setCanceledOnTouchOutside(false);
        net_dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                text_confrim.performClick();
            }
        });

        //关闭游戏
        text_confrim.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("NewApi")
            @Override
            public void onClick(View v) {
                exit();
                net_dialog.dismiss();
            }
        });
        net_dialog.show();
    }

    /**
     * Leaves the app. Above API level 7 (ECLAIR_MR1) it brings the home screen forward with a
     * new-task intent, then ends the process with System.exit(0). On older levels it asks
     * ActivityManager to restart this package instead.
     */
    @RequiresApi(api = Build.VERSION_CODES.CUPCAKE)
    private void exit() {
        int currentVersion = Build.VERSION.SDK_INT;
        Log.i("println", "currentVersion:" + currentVersion + " android.os.Build.VERSION_CODES.ECLAIR_MR1:" + Build.VERSION_CODES.ECLAIR_MR1);
        if (currentVersion > Build.VERSION_CODES.ECLAIR_MR1) {
            Intent startMain = new Intent(Intent.ACTION_MAIN);
            startMain.addCategory(Intent.CATEGORY_HOME);
            startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(startMain);
            System.exit(0);
        } else {// android2.1
            ActivityManager am = (ActivityManager) context
                    .getSystemService(Context.ACTIVITY_SERVICE);
            am.restartPackage(context.getPackageName());
        }
    }

    @Override
    public void onError(int what, String error) {
        // This is the same retry round as onSuccess: errors and failed statuses both advance
        // request, so a mix of them still stops at five before falling back to the five-minute
        // timer.
        request++;
        if(request < MAX_QUEST){
            HttpManager.heartBeat(1,context, this, preferencesUtl.getUserId());
        }else {
            request = 0;
            //5分钟后再次检测
            time_start.start();
        }

    }
}
