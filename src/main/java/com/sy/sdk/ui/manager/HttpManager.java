/*
 * Each public method turns its arguments into name/value pairs, most of them adding appid and
 * appkey from BTSDKConstants, and then calls post. post encodes the pairs as a form body and sends
 * it on a new thread. It parses the reply as JSON and hands either the ResultItem or an error text
 * to the callback on the main thread. Callers check the reply's status field themselves, because
 * any reply that parses is passed to onSuccess.
 */
package com.sy.sdk.ui.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.sy.sdk.able.RequestCallback;
import com.sy.sdk.model.BTSDKConstants;
import com.sy.sdk.model.ResultItem;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

import org.json.JSONObject;

/**
 * Requests to the SDK's server: form fields posted to BTSDKConstants.serverUrl + the request's
 * name, answered on the main thread.
 */
public class HttpManager {
    public static void login(int what, Context context, RequestCallback callback, String mobile, String password) {
        post(what, callback, "login", "appid", BTSDKConstants.getAppId(), "appkey", BTSDKConstants.getAppKey(),
                "mobile", mobile, "password", password);
    }

    /**
     * Unlike the other methods, this one takes the app ID, app key and channel from the caller
     * rather than from BTSDKConstants.
     */
    public static void checkSwitchUser(int what, Context context, RequestCallback callback, String mobile,
            String userName, String token, String appId, String appKey, String channelId, String imei) {
        post(what, callback, "checkSwitchUser", "appid", appId, "appkey", appKey, "mobile", mobile,
                "username", userName, "token", token, "channel", channelId, "imei", imei);
    }

    /**
     * This one also takes appId and appKey from the caller, and it sends the user ID under the
     * name username.
     */
    public static void authentication(int what, Context context, RequestCallback callback, String appId,
            String userId, String idNo, String idName, String appKey) {
        post(what, callback, "authentication", "appid", appId, "appkey", appKey, "username", userId,
                "id_card", idNo, "id_name", idName);
    }

    public static void heartBeat(int what, Context context, RequestCallback callback, String userId) {
        post(what, callback, "heartBeat", "appid", BTSDKConstants.getAppId(), "appkey", BTSDKConstants.getAppKey(),
                "username", userId);
    }

    public static void bindMobile(int what, Context context, RequestCallback callback, String userId, String mobile) {
        post(what, callback, "bindMobile", "appid", BTSDKConstants.getAppId(), "appkey", BTSDKConstants.getAppKey(),
                "username", userId, "phone", mobile);
    }

    public static void editNote(int what, Context context, RequestCallback callback, String mobile, String token,
            String userName, String note) {
        post(what, callback, "editNote", "appid", BTSDKConstants.getAppId(), "appkey", BTSDKConstants.getAppKey(),
                "mobile", mobile, "token", token, "username", userName, "note", note);
    }

    /**
     * role: the role's fields, name and value in turn.
     */
    public static void submitRoleData(int what, Context context, RequestCallback callback, String userId,
            String... role) {
        // Example: nine role pairs (18 strings) give a 24-slot array, with the six user strings
        // first and the role strings starting at index 6.
        String[] fields = new String[role.length + 6];
        String[] user = {"appid", BTSDKConstants.getAppId(), "appkey", BTSDKConstants.getAppKey(), "username", userId};
        System.arraycopy(user, 0, fields, 0, 6);
        System.arraycopy(role, 0, fields, 6, role.length);
        post(what, callback, "submitRoleData", fields);
    }

    /**
     * fields must alternate name and value. An odd count makes fields[i + 1] throw inside the try,
     * and that reaches the callback as onError.
     */
    private static void post(final int what, final RequestCallback callback, final String name,
            final String... fields) {
        Log.d("HttpManager", name);
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    StringBuilder body = new StringBuilder();
                    // Names are appended as they are, and only values are URL-encoded, with null
                    // sent as empty. Example: ("a", "x y", "b", null) becomes a=x+y&b=.
                    for (int i = 0; i < fields.length; i += 2) {
                        body.append(i == 0 ? "" : "&").append(fields[i]).append('=')
                            .append(URLEncoder.encode(fields[i + 1] == null ? "" : fields[i + 1], "UTF-8"));
                    }
                    // The request name is appended to serverUrl with no separator, so serverUrl
                    // must already end where a name can follow.
                    HttpURLConnection connection = (HttpURLConnection) new URL(BTSDKConstants.serverUrl + name)
                            .openConnection();
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(10000);
                    // setDoOutput(true) makes HttpURLConnection send a POST. Connecting and
                    // reading each wait at most 10 s.
                    connection.setDoOutput(true);
                    OutputStream out = connection.getOutputStream();
                    out.write(body.toString().getBytes("UTF-8"));
                    out.close();
                    // The \A delimiter makes next() return the whole body. An empty body, a body
                    // that is not JSON, or an HTTP error status throws here, and that is reported
                    // through onError.
                    String text = new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A").next();
                    final ResultItem item = new ResultItem(new JSONObject(text));
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(what, item);
                        }
                    });
                } catch (final Exception e) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The message is "网络错误:" followed by the exception's message, which
                            // may be null.
                            callback.onError(what, "网络错误:" + e.getMessage());
                        }
                    });
                }
            }
        }).start();
    }
}
