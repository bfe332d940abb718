/*
 * Checks BeanUtl's ID-number rule and the replies the account server gives to HttpManager's
 * requests. Every request reports to one shared callback that stores the reply in answer; await
 * takes and clears it, so each request must be awaited before the next is sent. The server keeps
 * state between requests, and the tests depend on their order: a second login replaces the token,
 * and appKey and the playLimitSeconds property are changed partway through a test.
 */
package com.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sy.sdk.able.RequestCallback;
import com.sy.sdk.model.BTSDKConstants;
import com.sy.sdk.model.ResultItem;
import com.sy.sdk.ui.manager.HttpManager;
import com.sy.sdk.utls.BeanUtl;

import org.junit.Test;

/**
 * The rules the SDK's screens rest on: the ID number check, and the server's answers to the
 * requests as HttpManager sends them.
 */
public class ServerTest extends AppHarness {
    /**
     * The birth date in digits 7 to 14 is 1949-12-31, well past 18.
     */
    private static final String ADULT_ID = "11010519491231002X";
    /**
     * The birth date in digits 7 to 14 is 2015-01-01, which keeps this holder under 18.
     */
    private static final String MINOR_ID = "110105201501010017";
    private ResultItem answer;
    /**
     * Refusals arrive through onSuccess with status 0, so onError is reserved for failed requests
     * and makes the test fail at once.
     */
    private final RequestCallback callback = new RequestCallback() {
        @Override
        public void onSuccess(int what, ResultItem resultItem) {
            answer = resultItem;
        }

        @Override
        public void onError(int what, String error) {
            throw new AssertionError(error);
        }
    };

    /**
     * Clearing answer after reading it makes the next await wait for the next reply instead of
     * returning this one again.
     */
    private ResultItem await() throws Exception {
        waitFor(() -> answer != null);
        ResultItem result = answer;
        answer = null;
        return result;
    }

    private String refusal() throws Exception {
        ResultItem result = await();
        // Status 0 marks a refusal; the test then compares only its message.
        assertEquals(0, result.getIntValue("status"));
        return result.getString("msg");
    }

    @Test
    public void idCardCheck() {
        assertTrue(BeanUtl.checkIsIDcard(ADULT_ID));
        // A lowercase x as the last character is accepted like X.
        assertTrue(BeanUtl.checkIsIDcard("11010519491231002x"));
        // Same digits as ADULT_ID but with a different last character, so the check digit no
        // longer matches.
        assertFalse(BeanUtl.checkIsIDcard("110105194912310021"));
        // February 30 in the date digits is rejected even though the length is right.
        assertFalse(BeanUtl.checkIsIDcard("110105194902300027"));
        assertFalse(BeanUtl.checkIsIDcard("11010519491231002"));
    }

    @Test
    public void serverRefusals() throws Exception {
        HttpManager.login(1, app, callback, "13800000001", "654321");
        assertEquals("手机号或密码错误", refusal());
        // Every later request needs the right key again, so it is restored at once after this
        // refusal.
        BTSDKConstants.appKey = "wrong";
        HttpManager.login(1, app, callback, "13800000001", "123456");
        assertEquals("AppID或AppKey错误", refusal());
        BTSDKConstants.appKey = "5d220025ff503fc9";

        HttpManager.login(1, app, callback, "13800000001", "123456");
        String staleToken = await().getItem("data").getString("token");
        // A second login replaces the stored token, so the first token is now refused as expired.
        HttpManager.login(1, app, callback, "13800000001", "123456");
        String token = await().getItem("data").getString("token");
        HttpManager.checkSwitchUser(1, app, callback, "13800000001", "sy_bob", staleToken, "1085", "5d220025ff503fc9", "185", "");
        assertEquals("登录已过期，请重新登录", refusal());
        // The token is current, but sy_carol is not one of this mobile's accounts.
        HttpManager.checkSwitchUser(1, app, callback, "13800000001", "sy_carol", token, "1085", "5d220025ff503fc9", "185", "");
        assertEquals("账号不存在", refusal());
        HttpManager.heartBeat(1, app, callback, "sy_carol");
        assertEquals("账号不存在", refusal());
    }

    @Test
    public void adulthoodAndPlayTimeLimit() throws Exception {
        HttpManager.authentication(1, app, callback, "1085", "sy_alice", MINOR_ID, "李小明", "5d220025ff503fc9");
        assertEquals(0, await().getItem("data").getIntValue("is_adult"));
        HttpManager.heartBeat(1, app, callback, "sy_alice");
        // The first beat of the minor is still under the default limit.
        assertEquals(0, await().getItem("data").getIntValue("breakdown"));
        // With a limit of zero, any time played reaches it, so the next beat reports breakdown 1;
        // the property is not reset afterwards.
        System.setProperty("playLimitSeconds", "0");
        HttpManager.heartBeat(1, app, callback, "sy_alice");
        assertEquals(1, await().getItem("data").getIntValue("breakdown"));

        // Replacing the ID with an adult's ends the limit, and breakdown goes back to 0 even with
        // the zero limit still set.
        HttpManager.authentication(1, app, callback, "1085", "sy_alice", ADULT_ID, "李明", "5d220025ff503fc9");
        assertEquals(1, await().getItem("data").getIntValue("is_adult"));
        HttpManager.heartBeat(1, app, callback, "sy_alice");
        assertEquals(0, await().getItem("data").getIntValue("breakdown"));
    }
}
