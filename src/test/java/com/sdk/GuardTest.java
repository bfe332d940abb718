/*
 * Drives sy_bob's real-name dialog by resource name and checks the outcome through toasts,
 * preferences, the server's stored data and the dialogs that follow. Heartbeat progress is
 * followed by counting log lines under the breakdown and countdown tags. The looper clock is
 * advanced by whole minutes so that the five-minute timer fires.
 */
package com.sdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.sy.sdk.model.BTSDKConstants;
import com.sy.sdk.timer.TimeCountResult;
import com.sy.sdk.ui.manager.HttpManager;
import com.sy.sdk.utls.BtWanSharedPreferencesUtl;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * The real-name check and the anti-addiction heartbeat, for sy_bob, whom login leads to the
 * real-name dialog.
 */
public class GuardTest extends AppHarness {

    private View realNameDialog() throws Exception {
        loginAs(1);
        waitFor(() -> app.getFragmentManager().findFragmentByTag("AuthenticationDialog") != null);
        return app.getFragmentManager().findFragmentByTag("AuthenticationDialog").getView();
    }

    private void submit(View dialog, String name, String idNo) throws InterruptedException {
        ((EditText) view(dialog, "id_auth_name")).setText(name);
        ((EditText) view(dialog, "id_auth_card")).setText(idNo);
        click(view(dialog, "id_auth_confirm"));
    }

    /**
     * Returns the first view in the latest dialog whose text contains the given string. With no
     * match, get(0) throws, so a bare call also asserts that the text is shown.
     */
    private View byText(String text) {
        ArrayList<View> found = new ArrayList<>();
        latestDialog().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found.get(0);
    }

    @Test
    public void realNameCheckSucceedsAndOpensTheBox() throws Exception {
        submit(realNameDialog(), "李 明", "11010519491231002X");
        waitFor(() -> "实名认证成功!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("1", BtWanSharedPreferencesUtl.getInstance().getIsaduit());
        // The space typed into the name does not reach the stored value on the server.
        assertEquals("李明", sdkserver.AccountServer.data.getProperty("sy_bob.id_name"));

        AlertDialog box = ShadowAlertDialog.getLatestAlertDialog();
        // After success an alert shows the box address, and its positive button opens that address
        // with an ACTION_VIEW intent.
        assertEquals("http://localhost:8185/box", shadowOf(box).getMessage().toString());
        box.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs anything the click posted before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("http://localhost:8185/box", opened.getDataString());
    }

    @Test
    public void realNameRefusals() throws Exception {
        View dialog = realNameDialog();
        // No waitFor is needed around these refusals: each toast is already shown when click
        // returns, so these checks run before any request.
        submit(dialog, "", "11010519491231002X");
        assertEquals("请输入真实名字", ShadowToast.getTextOfLatestToast());
        submit(dialog, "李明", "");
        assertEquals("请输入身份证号码", ShadowToast.getTextOfLatestToast());
        // This number differs from the accepted one only in its last character, and it is still
        // refused.
        submit(dialog, "李明", "110105194912310021");
        assertEquals("请输入正确的身份证号码", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void heartbeatReachesTheRestNotice() throws Exception {
        // Closing the real-name dialog leads to a notice, and its button starts the first
        // heartbeat.
        click(view(realNameDialog(), "id_auth_close"));
        click(byText("我知道了"));
        // breakdown 0: the five-minute countdown runs; at its end the next heartbeat answers 1.
        waitFor(() -> ShadowLog.getLogsForTag("breakdown").size() == 1);
        // Set before the five minutes pass, so the next heartbeat finds the limit already reached.
        System.setProperty("playLimitSeconds", "0");
        // Advances the looper clock by five minutes, which fires the countdown that sends the next
        // heartbeat.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        waitFor(() -> ShadowLog.getLogsForTag("breakdown").size() == 2);
        byText("您已累计游戏时间超过一小时!");
    }

    @Test
    public void backOnTheNoticeStillSendsTheHeartbeat() throws Exception {
        click(view(realNameDialog(), "id_auth_close"));
        ShadowDialog.getLatestDialog().onBackPressed();
        waitFor(() -> ShadowLog.getLogsForTag("breakdown").size() == 1);
    }

    @Test
    public void failedHeartbeatIsSentFiveTimesThenAgainInFiveMinutes() throws Exception {
        // No user is logged in: the server refuses each heartbeat.
        HttpManager.heartBeat(1, app, new TimeCountResult(app), "");
        // A 300000 ms countdown, which is five minutes, is logged only after the attempts run out.
        // heartBeat logs once per attempt, so the count is 5.
        waitFor(() -> logged("倒计时", "300000") == 1);
        assertEquals(5, logged("HttpManager", "heartBeat"));
        // Then the network fails: nothing listens on port 1.
        BTSDKConstants.serverUrl = "http://localhost:1/";
        // The second round fails on the network instead. It still makes five attempts and starts
        // another countdown, which takes the totals to 10 and 2.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        waitFor(() -> logged("倒计时", "300000") == 2);
        assertEquals(10, logged("HttpManager", "heartBeat"));
    }

    /**
     * Counts the log lines under the tag whose message equals msg exactly.
     */
    private static int logged(String tag, String msg) {
        int count = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            count += item.msg.equals(msg) ? 1 : 0;
        }
        return count;
    }
}
