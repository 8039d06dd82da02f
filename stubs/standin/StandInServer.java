/*
 * Stand-in for the core server and the channel server, one plain JDK HTTP server on this machine.
 * It answers from the requests it gets and the settings it was started with:
 *  - core (form field apitype): *_platform_login gives the user worked out from a token that the
 *    channel issued; *_create_order gives a new order id; a wrong sign or a missing field gives ret 1.
 *  - channel: .../user/init answers the init JSON (status 0 for another appid), .../user/login issues
 *    a token, .../user/bind_identify checks the token and the ID number's check digit, .../qr.png
 *    is a small PNG. Any other path is 404.
 */
package standin;

import com.alibaba.fastjson.JSONObject;
import com.ppa.sdk.param.CommonRequestInfo;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

public class StandInServer {
    private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String ID_CHECK = "10X98765432";

    private final HttpServer server;
    private final String coreAppKey;
    private final String channelAppid;
    private final String gameName;
    private final String wecomAppId;
    private final Set<String> tokens = ConcurrentHashMap.newKeySet();
    private final Map<String, AtomicInteger> hits = new ConcurrentHashMap<>();
    private final AtomicInteger orders = new AtomicInteger();

    public StandInServer(int port, String coreAppKey, String channelAppid, String gameName, String wecomAppId) throws IOException {
        this.coreAppKey = coreAppKey;
        this.channelAppid = channelAppid;
        this.gameName = gameName;
        this.wecomAppId = wecomAppId;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * How many requests reached this path.
     */
    public int hits(String path) {
        AtomicInteger count = hits.get(path);
        return count == null ? 0 : count.get();
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        hits.computeIfAbsent(path, p -> new AtomicInteger()).incrementAndGet();
        Map<String, String> form = parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        JSONObject answer;
        if (form.containsKey("apitype")) {
            answer = core(form);
        } else if (path.endsWith("/user/init")) {
            answer = init(form, "http://" + exchange.getRequestHeaders().getFirst("Host")
                    + path.substring(0, path.length() - "/user/init".length()));
        } else if (path.endsWith("/user/login")) {
            answer = login(form);
        } else if (path.endsWith("/user/bind_identify")) {
            answer = bindIdentify(form);
        } else if (path.endsWith("/qr.png")) {
            send(exchange, 200, "image/png", qrPng());
            return;
        } else {
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        send(exchange, 200, "application/json", answer.toJSONString().getBytes(StandardCharsets.UTF_8));
    }

    private JSONObject core(Map<String, String> form) {
        String apitype = form.get("apitype");
        if (!CommonRequestInfo.sign(form, coreAppKey).equals(form.get("sign"))) {
            return ret(1, "bad sign");
        }
        if (apitype.endsWith("_platform_login")) {
            String token = form.get("token");
            if (token == null || !tokens.contains(token)) {
                return ret(1, "bad token");
            }
            return ret(0, "ok").fluentPut("data", new JSONObject()
                    .fluentPut("user_id", "u" + md5(token).substring(0, 12))
                    .fluentPut("session_id", UUID.randomUUID().toString().replace("-", "")));
        }
        if (apitype.endsWith("_create_order")) {
            for (String field : new String[]{"request_id", "user_id", "money", "app_order_id"}) {
                if (form.get(field) == null || form.get(field).isEmpty()) {
                    return ret(1, "missing " + field);
                }
            }
            return ret(0, "ok").fluentPut("request_id", form.get("request_id"))
                    .fluentPut("data", new JSONObject().fluentPut("order_id", "o" + (100000 + orders.incrementAndGet())));
        }
        return ret(1, "unknown apitype " + apitype);
    }

    private JSONObject init(Map<String, String> form, String base) {
        if (!channelAppid.equals(form.get("appid"))) {
            return status(0, "unknown appid");
        }
        JSONObject answer = status(1, "ok").fluentPut("gameName", gameName);
        if (wecomAppId != null) {
            String kfId = "kf" + channelAppid;
            answer.put("wecomService", new JSONObject().fluentPut("wecomAppId", wecomAppId)
                    .fluentPut("wecomKfId", kfId)
                    .fluentPut("wecomServiceUrl", base + "/kf/" + kfId)
                    .fluentPut("wecomQrUrl", base + "/qr.png"));
        }
        return answer;
    }

    private JSONObject login(Map<String, String> form) {
        if (!channelAppid.equals(form.get("appid"))) {
            return status(0, "unknown appid");
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.add(token);
        return status(1, "ok").fluentPut("token", token);
    }

    private JSONObject bindIdentify(Map<String, String> form) {
        if (!tokens.contains(String.valueOf(form.get("userToken")))) {
            return status(0, "登录已失效，请重新登录");
        }
        String id = String.valueOf(form.get("identify"));
        if (!id.matches("\\d{17}[\\dX]")) {
            return status(0, "身份证号格式错误");
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * ID_WEIGHTS[i];
        }
        if (id.charAt(17) != ID_CHECK.charAt(sum % 11)) {
            return status(0, "身份证号校验失败");
        }
        return status(1, "认证成功");
    }

    private static JSONObject ret(int ret, String msg) {
        return new JSONObject().fluentPut("ret", ret).fluentPut("msg", msg);
    }

    private static JSONObject status(int status, String msg) {
        return new JSONObject().fluentPut("status", status).fluentPut("msg", msg);
    }

    private static byte[] qrPng() throws IOException {
        BufferedImage image = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 8; x++) {
            for (int y = 0; y < 8; y++) {
                image.setRGB(x, y, (x + y) % 2 == 0 ? 0x000000 : 0xFFFFFF);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static String md5(String text) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, String> parseForm(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
