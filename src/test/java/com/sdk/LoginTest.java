/*
 * Tests the login flow through the real dialogs. A mobile and password lead to an account list
 * whose row buttons log in, edit a note, or get refused. Each outcome is checked through Lua
 * bridge events, preferences, the saved account file, toasts and the server's stored data. The
 * floating ball's menu reopens the same flow for an account switch.
 */
package com.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sy.sdk.utls.BtWanSharedPreferencesUtl;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import sdkserver.AccountServer;

public class LoginTest extends AppHarness {

    @Test
    public void chosenAccountIsLoggedIn() throws Exception {
        loginAs(1);
        // The server keys the login token by mobile. The LOGINED event must carry that same token,
        // along with code 4 and the chosen account's user name.
        String token = AccountServer.data.getProperty("13800000001.token");
        assertTrue(events().contains("\"eventName\":\"SDKDOSDKCOM_LOGINED\",\"data\":{\"code\":4,\"username\":\"sy_bob\",\"token\":\"" + token));
        assertEquals("sy_bob", BtWanSharedPreferencesUtl.getInstance().getUserId());
        // account.json must record the mobile the login was made with.
        assertTrue(new String(Files.readAllBytes(new File(app.getFilesDir(), "account.json").toPath()), "UTF-8")
                .contains("\"tradingMobile\":\"13800000001\""));
        // sy_bob has a bound mobile and no ID number: the real-name dialog follows.
        waitFor(() -> app.getFragmentManager().findFragmentByTag("AuthenticationDialog") != null);
    }

    @Test
    public void ballSwitchesAccount() throws Exception {
        loginAs(1);
        ArrayList<View> ball = new ArrayList<>();
        // The floating ball is found by its label in the activity's own window, not in a dialog.
        app.getWindow().getDecorView().findViewsWithText(ball, "菜单", View.FIND_VIEWS_WITH_TEXT);
        ball.get(0).performClick();
        // Item 1 of the ball's menu brings back the login dialog for a switch.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        fillLogin("13800000001", "123456");
        click(view(accountRow(0), "id_item_start"));
        // A switch reports SWITCH_LOGINED rather than LOGINED.
        waitFor(() -> events().contains("\"eventName\":\"SDKDOSDKCOM_SWITCH_LOGINED\",\"data\":{\"username\":\"sy_alice\""));
        // sy_alice has no bound mobile: the bind-mobile dialog follows and binds one on the server.
        AlertDialog bind = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(bind).getView()).setText("13900000002");
        bind.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "13900000002".equals(AccountServer.data.getProperty("sy_alice.phone")));
    }

    @Test
    public void editedNoteIsSavedAndShown() throws Exception {
        SDK.login(HANDLE);
        fillLogin("13800000001", "123456");
        // Row 0 is sy_alice. Its edit button opens an alert whose view is the note input.
        click(view(accountRow(0), "id_item_edit"));
        AlertDialog edit = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(edit).getView()).setText("新备注");
        edit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "新备注".equals(AccountServer.data.getProperty("sy_alice.note")));
        // A newly built row shows the new note, so the list's own data was updated along with the
        // server's.
        assertEquals("新备注", ((TextView) view(accountRow(0), "id_item_note")).getText().toString());
    }

    @Test
    public void refusedLoginIsToasted() throws Exception {
        SDK.login(HANDLE);
        fillLogin("", "123456");
        // An empty mobile is refused at once, before any request, so no wait is needed.
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        fillLogin("13800000001", "654321");
        // A wrong password reaches the server, so its refusal toast has to be awaited.
        waitFor(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void refusedAccountGoesBackToLogin() throws Exception {
        SDK.login(HANDLE);
        fillLogin("13800000001", "123456");
        View start = view(accountRow(1), "id_item_start");
        // A login elsewhere makes this list's token stale.
        AccountServer.data.setProperty("13800000001.token", "elsewhere");
        // The token was replaced after the list loaded, so the server refuses this row's login.
        click(start);
        waitFor(() -> "登录已过期，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        // The login dialog is shown again and no login is recorded.
        assertNotNull(view(latestDialog(), "id_login_mobile"));
        assertEquals(0, SDK.isLogined());
    }
}
