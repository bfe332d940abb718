/*
 * Runs the Cocos2d-x game activity, initialises the SDK, and forwards each lifecycle, intent,
 * result, configuration, permission and back event to the static SDK method of the same name.
 * Results for Lua go the other way through runOnGLThread, which hands a string to a Lua function
 * handle.
 */
package org.cocos2dx.lua;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.sdk.SDK;
import com.sdk.impl.PublicSDK;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

/**
 * The game activity: binds the SDK and hands the SDK's events to the Lua scripts.
 */
public class AppActivity extends Cocos2dxActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, so the SDK receives an activity that the superclass has
        // already set up.
        PublicSDK.init(this);
    }

    /**
     * Posts the call to the GL thread, where Cocos2d-x runs Lua. With release true the handle is
     * freed after this one call, so a handle meant for repeated events must be passed with release
     * false.
     */
    public void runOnGLThread(final int luaFunction, final String value, final boolean release) {
        runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaFunction, value);
                if (release) {
                    Cocos2dxLuaJavaBridge.releaseLuaFunction(luaFunction);
                }
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Each forwarding call runs after the superclass callback, so the SDK sees the activity
        // already in its new state.
        SDK.onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        SDK.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        SDK.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        SDK.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        SDK.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SDK.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        SDK.onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SDK.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        SDK.onConfigurationChanged(newConfig);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        SDK.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onBackPressed() {
        // The SDK is told before the superclass handles the press, since the default handling may
        // finish the activity.
        SDK.onBackPressed();
        super.onBackPressed();
    }
}
