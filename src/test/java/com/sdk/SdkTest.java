/*
 * Checks the SDK calls the game makes by searching the Lua bridge log for events sent to HANDLE
 * and by reading back what the server recorded. It covers initialisation, logout, payment through
 * PayChannel, role data submission and exit.
 */
package com.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ssy185.pay.PayChannel;

import java.util.HashMap;

import org.junit.Test;

import sdkserver.AccountServer;

public class SdkTest extends AppHarness {
    /**
     * Every event line the bridge logs for HANDLE starts this way, so a match also proves that the
     * event went to the game's handle.
     */
    private static final String EVENT = "call " + HANDLE + " {\"eventName\":\"";

    /**
     * Pairs alternating keys and values into a map. An odd count throws on the last key.
     */
    private static HashMap<String, String> fields(String... keysAndValues) {
        HashMap<String, String> kvs = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            kvs.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return kvs;
    }

    @Test
    public void initPlatformReportsInit() {
        // AppHarness already called initPlatform, so this only reads the event it produced, with
        // code 1.
        assertTrue(events().contains(EVENT + "SDKDOSDKCOM_INIT_PLATFORM\",\"data\":{\"code\":1"));
        assertEquals(1, SDK.isInit());
    }

    @Test
    public void logoutReportsLogout() throws Exception {
        loginAs(1);
        SDK.logout();
        assertTrue(events().contains(EVENT + "SDKDOSDKCOM_LOGOUT\"}"));
        assertEquals(0, SDK.isLogined());
    }

    @Test
    public void payIsUnpaidUntilTheChannelSaysPaid() throws Exception {
        HashMap<String, String> order = fields("buyCoinNum", "1", "coinNum", "60", "price", "6", "origPrice", "6",
                "productId", "p6", "productName", "60钻石", "productDesc", "60钻石", "roleId", "r1", "roleLevel", "3",
                "roleName", "勇者", "serverId", "s1", "serverName", "一区", "vip", "0", "extension", "o1");
        // Before any login, a pay call sends no event.
        SDK.pay(order);
        loginAs(1);
        HashMap<String, String> noPrice = new HashMap<>(order);
        noPrice.remove("price");
        // Without a price no event is sent either, even after login.
        SDK.pay(noPrice);
        assertFalse(events().contains("SDKDOSDKCOM_PAY"));

        SDK.pay(order);
        assertTrue(events().contains(EVENT + "SDKDOSDKCOM_PAY_FAILED\",\"data\":{\"code\":11"));
        // PayChannel's paid flag is static, so the finally block resets it for the tests that
        // follow.
        PayChannel.setPaid(true);
        try {
            SDK.pay(order);
        } finally {
            PayChannel.setPaid(false);
        }
        assertTrue(events().contains(EVENT + "SDKDOSDKCOM_PAY_SUCCESS\",\"data\":{\"code\":10"));
    }

    @Test
    public void submitExtDataRecordsTheRoleOnTheServer() throws Exception {
        loginAs(1);
        // Each row holds isNewUser, isLevelUp and the data_type the server should record: a
        // level-up gives 4, a new user gives 2, and neither gives 3.
        String[][] cases = {{"false", "true", "4"}, {"true", "false", "2"}, {"false", "false", "3"}};
        for (final String[] c : cases) {
            SDK.submitExtData(fields("isNewUser", c[0], "isLevelUp", c[1], "goldCount", "100", "playerId", "r1",
                    "roleName", "勇者", "roleLevel", "3", "zoneId", "1", "zoneName", "一区"));
            // Waits on each case, since each submission reaches the server asynchronously and the
            // next case overwrites the same key.
            waitFor(() -> c[2].equals(AccountServer.data.getProperty("sy_bob.role.data_type")));
        }
        assertEquals("勇者", AccountServer.data.getProperty("sy_bob.role.role_name"));
    }

    @Test
    public void exitReportsExit() {
        SDK.exitSDK();
        assertTrue(events().contains(EVENT + "SDKDOSDKCOM_EXIT_GAME\"}"));
    }
}
