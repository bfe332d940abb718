/*
 * Base class for the Robolectric tests. Before each test it makes sure the account server is
 * running with freshly loaded data, takes AppActivity through its whole start-up, and initialises
 * the SDK under HANDLE. Its helpers fill the login dialog and account list by resource name and
 * run the main looper until asynchronous replies land. They also read back what the Lua bridge
 * logged.
 */
package com.sdk;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DialogFragment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.sy.sdk.resloader.ReflectResource;

import java.util.concurrent.Callable;

import org.cocos2dx.lua.AppActivity;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import sdkserver.AccountServer;

/**
 * Starts the account server stand-in (its data read anew for each test) and the game activity with
 * the SDK bound and initialised under the Lua handle HANDLE, as the game does.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHarness {
    static final int HANDLE = 7;
    static final String DATA = "stubs/server/accounts.properties";
    /**
     * Static, so the server is started on its port only once per test JVM; later tests only reload
     * its data.
     */
    private static boolean serverStarted;
    AppActivity app;

    @Before
    public void startGame() throws Exception {
        if (serverStarted) {
            AccountServer.load(DATA);
        } else {
            AccountServer.start(8185, DATA);
            serverStarted = true;
        }
        // GuardTest sets this property, and clearing it keeps one test's play limit from reaching
        // the next.
        System.clearProperty("playLimitSeconds");
        // Granted before the activity is built, since reading the device ID needs
        // READ_PHONE_STATE.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        app = Robolectric.buildActivity(AppActivity.class).setup().get();
        SDK.initPlatform(HANDLE);
    }

    /** Runs the main thread until the condition holds: requests are answered there. */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        // Allows at most 500 rounds of looper work, each followed by a 10 ms sleep, which is
        // roughly five seconds, before the test fails.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("timed out");
    }

    /** What the Lua bridge received, a line a call. */
    static String events() {
        StringBuilder text = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Cocos2dxLuaJavaBridge")) {
            text.append(item.msg).append('\n');
        }
        return text.toString();
    }

    View view(View root, String name) {
        return ReflectResource.getInstance(app).getWidgetView(root, name);
    }

    View latestDialog() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** Waits past throttleFirst's 100 ms, so that each click counts. */
    static void click(View view) throws InterruptedException {
        Thread.sleep(120);
        view.performClick();
    }

    void fillLogin(String mobile, String password) throws InterruptedException {
        View dialog = latestDialog();
        ((EditText) view(dialog, "id_login_mobile")).setText(mobile);
        ((EditText) view(dialog, "id_login_password")).setText(password);
        click(view(dialog, "id_login_confirm"));
    }

    /** A row of the account list: 0 is sy_alice, 1 sy_bob. */
    View accountRow(int position) throws Exception {
        waitFor(() -> app.getFragmentManager().findFragmentByTag("SelectAccountDialog") != null);
        DialogFragment dialog = (DialogFragment) app.getFragmentManager().findFragmentByTag("SelectAccountDialog");
        ListView list = (ListView) view(dialog.getView(), "id_select_listview");
        // Asks the adapter for a fresh row with no recycled view. The tests click its buttons
        // directly, without the list laying the row out.
        return list.getAdapter().getView(position, null, list);
    }

    /**
     * Uses the one mobile and password whose list holds both rows, starts the chosen row, and
     * returns once the SDK reports a login.
     */
    void loginAs(int position) throws Exception {
        SDK.login(HANDLE);
        fillLogin("13800000001", "123456");
        click(view(accountRow(position), "id_item_start"));
        waitFor(() -> SDK.isLogined() == 1);
    }
}
