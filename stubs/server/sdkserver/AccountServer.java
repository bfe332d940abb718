/*
 * Serves a loopback HTTP server whose handler decodes each form post and calls answer() with the
 * path as the request name, holding the lock on the shared Properties, which load() also takes
 * when it rereads the file. Every request must match appid and appkey. login checks the password
 * and stores a fresh random token under the mobile. checkSwitchUser and editNote need that token
 * and a username listed under the mobile; the other requests only need a username with a note
 * entry. For minors, heartBeat adds the time since the previous beat (zero on the first) to the
 * played total and answers breakdown 1 once it reaches the limit.
 */
package sdkserver;

import com.sun.net.httpserver.HttpServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.StringJoiner;
import java.util.UUID;

/**
 * Stand-in for the SDK's account server, which this app cannot reach. JDK only. It reads the app,
 * the switches and the accounts from accounts.properties and keeps what the app sends in memory.
 * Each request is a form post to /name; each answer is {"status":1,"msg":..,"data":{..}}, or
 * {"status":0,"msg":..} on a refusal.
 * The play-time limit of minors is the system property playLimitSeconds (default 3600).
 *
 * Alone, from the project's folder: java stubs/server/sdkserver/AccountServer.java [port] [data file]
 */
public class AccountServer {
    public static final Properties data = new Properties();

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8185;
        start(port, args.length > 1 ? args[1] : "stubs/server/accounts.properties");
        System.out.println("account server on http://127.0.0.1:" + port + "/");
    }

    public static HttpServer start(int port, String file) throws IOException {
        load(file);
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            String name = exchange.getRequestURI().getPath().substring(1);
            Map<String, String> form = new HashMap<>();
            for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
                String[] kv = pair.split("=", 2);
                form.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
            String answer;
            synchronized (data) {
                answer = json(answer(name, form));
            }
            byte[] body = answer.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }

    /** Reads the data file anew, forgetting what the app sent. */
    public static void load(String file) throws IOException {
        synchronized (data) {
            data.clear();
            try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
                data.load(reader);
            }
        }
    }

    static Map<String, Object> answer(String name, Map<String, String> form) {
        if (!data.getProperty("appid").equals(form.get("appid")) || !data.getProperty("appkey").equals(form.get("appkey"))) {
            return fail("AppID或AppKey错误");
        }
        String mobile = form.get("mobile");
        String user = form.getOrDefault("username", "");
        if (name.equals("login")) {
            if (!form.get("password").equals(data.getProperty(mobile + ".password"))) {
                return fail("手机号或密码错误");
            }
            List<Object> accounts = new ArrayList<>();
            for (String account : users(mobile)) {
                accounts.add(map("username", account, "note", data.getProperty(account + ".note")));
            }
            String token = UUID.randomUUID().toString();
            data.setProperty(mobile + ".token", token);
            return ok(map("token", token, "accounts", accounts, "announcement", data.getProperty("announcement"),
                    "box_url", data.getProperty("box_url"), "show_bind_mobile", number("show_bind_mobile"),
                    "show_authentication", number("show_authentication")));
        }
        if (name.equals("checkSwitchUser") || name.equals("editNote")) {
            if (!form.get("token").equals(data.getProperty(mobile + ".token"))) {
                return fail("登录已过期，请重新登录");
            }
            if (!users(mobile).contains(user)) {
                return fail("账号不存在");
            }
        } else if (!data.containsKey(user + ".note")) {
            return fail("账号不存在");
        }
        switch (name) {
            case "checkSwitchUser":
                return ok(map("id", user, "username", user, "token", data.getProperty(mobile + ".token"),
                        "mobile", data.getProperty(user + ".phone", ""), "id_card", data.getProperty(user + ".id_card", ""),
                        "id_name", data.getProperty(user + ".id_name", ""), "icon_url", "", "platform_money", 0,
                        "is_adult", adult(user) ? 1 : 0, "question_contract_enabled", 0, "max_speed", 1));
            case "editNote":
                data.setProperty(user + ".note", form.get("note"));
                return ok(map());
            case "bindMobile":
                if (!form.get("phone").matches("1\\d{10}")) {
                    return fail("手机号格式错误");
                }
                data.setProperty(user + ".phone", form.get("phone"));
                return ok(map());
            case "authentication":
                data.setProperty(user + ".id_card", form.get("id_card"));
                data.setProperty(user + ".id_name", form.get("id_name"));
                return ok(map("is_adult", adult(user) ? 1 : 0));
            case "heartBeat":
                if (adult(user)) {
                    return ok(map("breakdown", 0));
                }
                long now = System.currentTimeMillis();
                long last = Long.parseLong(data.getProperty(user + ".last_beat", "" + now));
                long played = Long.parseLong(data.getProperty(user + ".played", "0")) + now - last;
                data.setProperty(user + ".last_beat", "" + now);
                data.setProperty(user + ".played", "" + played);
                return ok(map("breakdown", played >= Long.getLong("playLimitSeconds", 3600) * 1000 ? 1 : 0));
            case "submitRoleData":
                form.forEach((key, value) -> data.setProperty(user + ".role." + key, value));
                return ok(map());
            default:
                return fail("未知请求 " + name);
        }
    }

    static List<String> users(String mobile) {
        return Arrays.asList(data.getProperty(mobile + ".users", "").split(","));
    }

    /** 18 or older by the birth date of the ID number. */
    static boolean adult(String user) {
        String card = data.getProperty(user + ".id_card", "");
        return card.length() == 18 && !LocalDate.parse(card.substring(6, 14), DateTimeFormatter.BASIC_ISO_DATE)
                .plusYears(18).isAfter(LocalDate.now());
    }

    static int number(String key) {
        return Integer.parseInt(data.getProperty(key, "0"));
    }

    static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    static Map<String, Object> ok(Map<String, Object> data) {
        return map("status", 1, "msg", "ok", "data", data);
    }

    static Map<String, Object> fail(String msg) {
        return map("status", 0, "msg", msg);
    }

    static String json(Object value) {
        if (value instanceof Map || value instanceof List) {
            boolean isMap = value instanceof Map;
            StringJoiner joiner = new StringJoiner(",", isMap ? "{" : "[", isMap ? "}" : "]");
            for (Object item : isMap ? ((Map<?, ?>) value).entrySet() : (List<?>) value) {
                joiner.add(isMap ? json(((Map.Entry<?, ?>) item).getKey()) + ":" + json(((Map.Entry<?, ?>) item).getValue()) : json(item));
            }
            return joiner.toString();
        }
        if (value instanceof Number) {
            return value.toString();
        }
        StringBuilder text = new StringBuilder("\"");
        for (char c : String.valueOf(value).toCharArray()) {
            text.append(c < 0x20 || c == '"' || c == '\\' ? String.format("\\u%04x", (int) c) : String.valueOf(c));
        }
        return text.append('"').toString();
    }
}
