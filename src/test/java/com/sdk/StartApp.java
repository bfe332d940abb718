/*
 * Walks the app's start-up path the way a device would: the account server starts, permissions are
 * requested and granted, the next activity launches, and then SDK init and login run. Each step
 * reads its input from the previous one, so the order cannot change. The permission list and the
 * next Intent come from Robolectric shadows, not from fixed values.
 */
package com.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenberix.RequestPermissionActivity;

import java.net.BindException;
import java.util.Arrays;

import org.cocos2dx.lua.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import sdkserver.AccountServer;

/**
 * Starts the app as a user's device would, under Robolectric: mvn -q test -Dtest=StartApp
 * (surefire's default run leaves it out). It prints each step, what the game's Lua received and
 * the screen left open.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        // When the port is already bound, the test keeps going with whatever server is listening
        // there, so replies come from that server's data.
        try {
            AccountServer.start(8185, "stubs/server/accounts.properties");
            System.out.println("1. account server stand-in started on 127.0.0.1:8185");
        } catch (BindException e) {
            System.out.println("1. port 8185 is taken: using the account server already running there");
        }
        RequestPermissionActivity gate = Robolectric.buildActivity(RequestPermissionActivity.class).setup().get();
        // Reads the list the activity requested during setup, so the test grants exactly what was
        // asked for.
        String[] asked = shadowOf(gate).getLastRequestedPermission().requestedPermissions;
        System.out.println("2. RequestPermissionActivity asks for " + Arrays.toString(asked));
        // The permissions are granted before the result callback runs, so any check the activity
        // makes at that point finds them held.
        shadowOf(gate.getApplication()).grantPermissions(asked);
        int[] granted = new int[asked.length];
        Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        // Robolectric does not answer permission requests itself, so the test calls the result
        // callback directly with every permission granted.
        gate.onRequestPermissionsResult(1, asked, granted);
        Intent next = shadowOf(gate).getNextStartedActivity();
        System.out.println("3. all granted: it starts " + next.getComponent().getClassName() + ", finishing itself: " + gate.isFinishing());
        // Built from the captured Intent, so AppActivity receives whatever extras the permission
        // screen put in it.
        AppActivity app = Robolectric.buildActivity(AppActivity.class, next).setup().get();
        System.out.println("4. AppActivity bound the SDK: AppID " + SDK.getAppID() + ", channel " + SDK.getChannelID());
        SDK.initPlatform(1);
        System.out.println("5. SDK.initPlatform(1): isInit " + SDK.isInit());
        SDK.login(1);
        // Runs work posted to the main thread, including UI-thread callbacks from the login,
        // before its state is read.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("6. SDK.login(1): isLogined " + SDK.isLogined());
        System.out.println("Lua received:\n" + AppHarness.events());
        System.out.println("Screen left open:");
        // Any open dialog is shown in preference to the activity's own window.
        print(ShadowDialog.getLatestDialog() == null ? app.getWindow().getDecorView()
                : ShadowDialog.getLatestDialog().getWindow().getDecorView(), "  ");
    }

    /**
     * Walks the tree depth first and prints only TextViews and their subclasses, all at the same
     * indent. Views that are neither TextViews nor ViewGroups are skipped.
     */
    private static void print(View view, String indent) {
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            System.out.println(indent + view.getClass().getSimpleName() + " \"" + text.getText() + "\""
                    + (text.getHint() == null ? "" : " hint \"" + text.getHint() + "\""));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
