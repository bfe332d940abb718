/*
 * Both static fields stay null until SuperSYSDK.init sets them, and each later init replaces them,
 * so one game listener serves the whole process.
 */
package com.sy.sdk.ui.manager;

/**
 * Where SuperSYSDK.init leaves the game's callbacks for the SDK's screens.
 */
public class CallbackManager {
    public static LoginCallback loginCallback;
    public static SwitchCallback onSwitchCallback;

    public interface LoginCallback {
        void onSuccess(String userName, String token);
    }

    public interface SwitchCallback {
        void onSwitchCallback(String userName, String token);
    }
}
