/*
 * Checks the start-up path. The permission gate asks for three permissions and opens the game only
 * when all are granted. The SDK bound by AppHarness reports the game's app and channel IDs, plus
 * device details read from the telephony and activity services at call time.
 */
package com.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.zenberix.RequestPermissionActivity;

import java.util.HashMap;

import org.cocos2dx.lua.AppActivity;
import org.junit.Test;
import org.robolectric.Robolectric;

public class LaunchTest extends AppHarness {
    private static final String[] PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};
    private static final int G = PackageManager.PERMISSION_GRANTED;

    @Test
    public void gateOpensTheGameOnlyWhenAllAreGranted() {
        RequestPermissionActivity denied = Robolectric.buildActivity(RequestPermissionActivity.class).setup().get();
        // Robolectric records a permission request as a started activity with this action.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(denied).getNextStartedActivity().getAction());
        // One denied result among the three is enough to finish the gate without starting
        // anything.
        denied.onRequestPermissionsResult(1, PERMISSIONS, new int[]{G, PackageManager.PERMISSION_DENIED, G});
        assertTrue(denied.isFinishing());
        assertNull(shadowOf(denied).getNextStartedActivity());

        RequestPermissionActivity gate = Robolectric.buildActivity(RequestPermissionActivity.class).setup().get();
        // Discards the recorded permission request, so the next started activity read is the game.
        shadowOf(gate).getNextStartedActivity();
        // Also granted on the application, so any check of the real permission state agrees with
        // the results array.
        shadowOf(app.getApplication()).grantPermissions(PERMISSIONS);
        gate.onRequestPermissionsResult(1, PERMISSIONS, new int[]{G, G, G});
        assertEquals(AppActivity.class.getName(), shadowOf(gate).getNextStartedActivity().getComponent().getClassName());
        assertTrue(gate.isFinishing());
    }

    @Test
    public void sdkIsBoundToTheGame() {
        assertEquals("1085", SDK.getAppID());
        assertEquals("ANDROID185", SDK.getChannelID());

        // Set after the activity was created, so getDeviceInfo must read the device ID when called
        // rather than at start-up.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000001");
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // 4294967296 bytes, which must come back as its decimal string.
        memory.totalMem = 4294967296L;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        HashMap<String, String> info = SDK.getDeviceInfo();
        assertEquals("860000000000001", info.get("deviceUUID"));
        assertEquals("4294967296", info.get("totalMemory"));
        assertEquals(Build.MODEL, info.get("deviceType"));
    }
}
