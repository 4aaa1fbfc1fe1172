// 替身：游戏的各个服务器（door 登录注册、u8 渠道服务、更新与 CDN 文件、错误上报），供运行与测试使用。
// 一个小 HTTP 服务器，按每个请求自己的字段作答；文件从给定的目录提供。
package com.raldenor.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

public class GameServer {
    // 聊天校验的敏感词表
    public static final String[] WORDS = {"外挂", "赌博"};

    private final HttpServer server;
    private final File folder;
    private final Map<String, String[]> accounts = Collections.synchronizedMap(new HashMap<String, String[]>());
    // 收到的每个请求："路径 请求体"
    public final List<String> requests = new CopyOnWriteArrayList<>();

    public GameServer(int port, File folder) throws IOException {
        this.folder = folder;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", this::handle);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        new GameServer(Integer.parseInt(args[0]), new File(args[1]));
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String body = read(ex.getRequestBody());
            String query = ex.getRequestURI().getRawQuery();
            requests.add(path + " " + (body.isEmpty() && query != null ? query : body));
            Map<String, String> form = parse(body.isEmpty() ? query : body);
            if (path.startsWith("/api/door/")) {
                send(ex, 200, door(path.substring("/api/door/".length()), form).toString().getBytes("UTF-8"));
            } else if (path.startsWith("/u8/")) {
                JSONObject resp = new JSONObject();
                resp.put("statusCode", 200);
                resp.put("content", u8(path.substring(4), form).toString());
                send(ex, 200, resp.toString().getBytes("UTF-8"));
            } else if (path.equals("/report")) {
                send(ex, 200, "{\"code\":0}".getBytes("UTF-8"));
            } else {
                File file = new File(folder, path);
                if (file.isFile() && file.getCanonicalPath().startsWith(folder.getCanonicalPath())) {
                    send(ex, 200, Files.readAllBytes(file.toPath()));
                } else {
                    send(ex, 404, "not found".getBytes("UTF-8"));
                }
            }
        } catch (Exception e) {
            send(ex, 500, String.valueOf(e).getBytes("UTF-8"));
        }
    }

    // door 服务器：注册与登录
    private JSONObject door(String api, Map<String, String> form) throws Exception {
        String account = form.get("account");
        String passwd = form.get("passwd");
        String code;
        if (account == null || account.isEmpty() || passwd == null || passwd.isEmpty()) {
            code = "-1";
        } else if (api.equals("register")) {
            String adult = "1".equals(form.get("is_adult")) ? "1" : "0";
            code = accounts.containsKey(account) ? "-6" : "0";
            if (code.equals("0")) {
                accounts.put(account, new String[]{passwd, adult});
            }
        } else if (!accounts.containsKey(account)) {
            code = "-7";
        } else {
            code = accounts.get(account)[0].equals(passwd) ? "0" : "-3";
        }
        JSONObject resp = new JSONObject();
        resp.put("code", code);
        resp.put("msg", code.equals("0") ? "ok" : "fail");
        if (code.equals("0")) {
            JSONObject data = new JSONObject();
            data.put("account", account);
            data.put("is_adult", accounts.get(account)[1]);
            resp.put("data", data);
        }
        return resp;
    }

    // u8 渠道服务器
    private JSONObject u8(String api, Map<String, String> form) throws Exception {
        JSONObject c = new JSONObject();
        if (api.endsWith("user/account")) {
            String sid = form.get("sid");
            c.put("accountId", "uc_" + sid.substring(0, 8));
            c.put("nickName", "玩家" + sid.substring(0, 4));
        } else if (api.endsWith("user/login")) {
            String openUserId = form.get("openUserId");
            c.put("uid", "yd_" + openUserId);
            c.put("userName", openUserId);
            c.put("openId", "open_" + openUserId);
            c.put("authState", "1");
            c.put("birthday", "2000-01-01");
            c.put("age", "26");
            c.put("token", Integer.toHexString((openUserId + form.get("sign")).hashCode()));
        } else if (api.endsWith("pay/order")) {
            JSONObject order = new JSONObject(form.get("json"));
            c.put("orderNo", "uc" + order.getString("orderNo"));
            c.put("notifyUrl", "http://127.0.0.1:" + getPort() + "/u8/pay/notify");
            JSONObject data = new JSONObject();
            data.put("amount", order.getString("amount"));
            data.put("callbackInfo", order.optString("reservedParams"));
            data.put("signType", "MD5");
            data.put("sign", Integer.toHexString(order.toString().hashCode()));
            c.put("orderData", data);
        } else if (api.endsWith("word/check")) {
            String content = form.get("content");
            int result = 0;
            for (String w : WORDS) {
                if (content != null && content.contains(w)) {
                    result = 1;
                }
            }
            c.put("result", result);
        }
        return c;
    }

    private static Map<String, String> parse(String text) throws IOException {
        Map<String, String> map = new HashMap<>();
        if (text == null) {
            return map;
        }
        for (String pair : text.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) {
                map.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
            }
        }
        return map;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toString("UTF-8");
    }

    private static void send(HttpExchange ex, int status, byte[] data) throws IOException {
        ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        OutputStream os = ex.getResponseBody();
        os.write(data);
        os.close();
    }
}
