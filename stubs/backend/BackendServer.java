// Stand-in for the plug-in's backend server (the hosts in ApiUrls), which can't be had here. It
// serves the four calls the plug-in makes: version check, user info, edit user info and
// feedback, from the versions and users in a data file (stubs/backend/data.json), keeping edits
// and feedback in memory. The app reaches it as an HTTP proxy (http.proxyHost / http.proxyPort).
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BackendServer {
    private final HttpServer server;
    private final JSONArray versions;
    private final JSONArray users;
    private final File uploads;
    public final List<String> feedbacks = new ArrayList<>();

    public BackendServer(int port, File dataFile) throws IOException {
        JSONObject data = JSON.parseObject(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8));
        versions = data.getJSONArray("versions");
        users = data.getJSONArray("users");
        uploads = Files.createTempDirectory("backend-uploads").toFile();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public JSONObject user(String userid) {
        for (int i = 0; i < users.size(); i++) {
            if (userid.equals(users.getJSONObject(i).getString("userid"))) {
                return users.getJSONObject(i);
            }
        }
        return null;
    }

    private JSONObject userByToken(String token) {
        for (int i = 0; i < users.size(); i++) {
            if (users.getJSONObject(i).getString("token").equals(token)) {
                return users.getJSONObject(i);
            }
        }
        return null;
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
            Map<String, Object> form = "POST".equals(exchange.getRequestMethod()) ? parseMultipart(exchange) : new HashMap<>();
            JSONObject answer;
            if (path.endsWith("/api/api.php") && "ver".equals(query.get("type"))) {
                answer = version(query);
            } else if (path.endsWith("/mobile/index.php") && "mobile/index.user_info".equals(query.get("e"))) {
                answer = userInfo(query);
            } else if (path.endsWith("/mobile/index.php") && "mobile/index.edit_userinfo".equals(query.get("e"))) {
                answer = editUserInfo(form);
            } else if (path.endsWith("/mobile/index.php") && "mobile/taobao.feedback".equals(query.get("e"))) {
                answer = feedback(form);
            } else if (path.startsWith("/upload/") && new File(uploads, path.substring(8)).isFile()) {
                send(exchange, 200, Files.readAllBytes(new File(uploads, path.substring(8)).toPath()));
                return;
            } else {
                send(exchange, 404, "not found".getBytes(StandardCharsets.UTF_8));
                return;
            }
            send(exchange, 200, answer.toJSONString().getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            send(exchange, 500, String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Update when the latest version held for key and pakname is newer than ver. */
    private JSONObject version(Map<String, String> query) {
        JSONObject answer = new JSONObject();
        answer.put("status", 1);
        answer.put("update", 0);
        answer.put("version_msg", "当前已是最新版本");
        int ver = Integer.parseInt(query.getOrDefault("ver", "0"));
        for (int i = 0; i < versions.size(); i++) {
            JSONObject v = versions.getJSONObject(i);
            if (v.getString("key").equals(query.get("key")) && v.getString("pakname").equals(query.get("pakname"))
                    && v.getIntValue("ver") > ver) {
                answer.put("update", 1);
                answer.put("version_msg", v.getString("version_msg"));
                answer.put("downlink", v.getString("downlink"));
            }
        }
        return answer;
    }

    /** The user's details, or status 2 when the token is not that user's. */
    private JSONObject userInfo(Map<String, String> query) {
        JSONObject user = user(String.valueOf(query.get("userid")));
        JSONObject answer = new JSONObject();
        if (user == null || !user.getString("token").equals(query.get("token"))) {
            answer.put("status", 2);
            answer.put("message", "登录已失效");
            return answer;
        }
        JSONObject data = new JSONObject();
        for (String field : new String[]{"icon", "name", "sign", "sex", "birth_month"}) {
            data.put(field, user.getString(field));
        }
        answer.put("status", 1);
        answer.put("data", data);
        return answer;
    }

    private JSONObject editUserInfo(Map<String, Object> form) throws IOException {
        JSONObject user = userByToken(String.valueOf(form.get("token")));
        JSONObject answer = new JSONObject();
        if (user == null) {
            answer.put("status", 0);
            answer.put("message", "登录已失效");
            return answer;
        }
        for (String field : new String[]{"name", "sex", "birth_month", "sign"}) {
            if (form.get(field) instanceof String) {
                user.put(field, form.get(field));
            }
        }
        if (form.get("icon") instanceof byte[]) {
            String name = user.getString("userid") + "_" + System.currentTimeMillis() + ".png";
            Files.write(new File(uploads, name).toPath(), (byte[]) form.get("icon"));
            user.put("icon", "http://www.service.example/upload/" + name);
        }
        answer.put("status", 1);
        answer.put("message", "修改成功");
        return answer;
    }

    private JSONObject feedback(Map<String, Object> form) {
        JSONObject answer = new JSONObject();
        Object content = form.get("content");
        if (!(content instanceof String) || ((String) content).trim().isEmpty()) {
            answer.put("status", 0);
            answer.put("message", "反馈内容不能为空");
            return answer;
        }
        feedbacks.add((String) content);
        answer.put("status", 1);
        answer.put("message", "");
        return answer;
    }

    private static Map<String, String> parseQuery(String query) {
        Map<String, String> map = new HashMap<>();
        if (query != null) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    map.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return map;
    }

    /** multipart/form-data: text parts as String, file parts as byte[]. */
    private static Map<String, Object> parseMultipart(HttpExchange exchange) throws IOException {
        Map<String, Object> parts = new HashMap<>();
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        int b = type.indexOf("boundary=");
        if (b < 0) {
            return parts;
        }
        byte[] body = readAll(exchange.getRequestBody());
        String raw = new String(body, StandardCharsets.ISO_8859_1);
        String delimiter = "--" + type.substring(b + 9).replace("\"", "");
        for (String part : raw.split(java.util.regex.Pattern.quote(delimiter))) {
            int split = part.indexOf("\r\n\r\n");
            int nameAt = part.indexOf("name=\"");
            if (split < 0 || nameAt < 0 || nameAt > split) {
                continue;
            }
            String name = part.substring(nameAt + 6, part.indexOf('"', nameAt + 6));
            byte[] value = part.substring(split + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
            boolean file = part.substring(0, split).contains("filename=");
            parts.put(name, file ? value : new String(value, StandardCharsets.UTF_8));
        }
        return parts;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int code, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** java backend.BackendServer [port] [data file]: serves on 127.0.0.1 until stopped. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        File data = new File(args.length > 1 ? args[1] : "stubs/backend/data.json");
        BackendServer server = new BackendServer(port, data);
        System.out.println("backend stand-in on 127.0.0.1:" + server.port()
                + "; run the app with -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=" + server.port());
    }
}
