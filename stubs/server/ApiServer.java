/*
 * Stand-in for the app's backend, which can't be had, on the JDK's HTTP server: users and their VIP
 * time, checked credentials on every call, Google accounts (the id token is "email|name"), VIP once
 * per order, recovered orders, and data.json. Run from the project's root:
 * java -cp target/classes server.ApiServer [port]
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class ApiServer {

    static final long DAY = 24L * 60 * 60 * 1000;
    static final Map<String, Integer> PRODUCT_DAYS = Map.of("vip_month", 30, "vip_year", 365);

    static class User {
        final String name;
        String password = UUID.randomUUID().toString();
        String displayName = "";
        long vipEnd;
        boolean trial;

        User(String name) {
            this.name = name;
        }
    }

    static class Refused extends Exception {
        Refused(String message) {
            super(message);
        }
    }

    /** data.json's members, as the location call sends them. */
    public String data;
    /** The days of VIP trial that a new user gets. */
    public int trialDays;
    private final Map<String, User> users = new HashMap<>();
    private final Map<String, Long> orders = new HashMap<>();
    private HttpServer http;

    public static ApiServer start(int port) throws IOException {
        ApiServer server = new ApiServer();
        String json = Files.readString(Paths.get("stubs/server/data.json")).trim();
        server.data = json.substring(1, json.length() - 1);
        server.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.http.createContext("/", server::handle);
        server.http.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        System.out.println("Listening at " + start(args.length > 0 ? Integer.parseInt(args[0]) : 8080).url());
    }

    public String url() {
        return "http://" + http.getAddress().getHostString() + ":" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            String[] nameValue = pair.split("=", 2);
            if (nameValue.length == 2) {
                params.put(URLDecoder.decode(nameValue[0], "UTF-8"), URLDecoder.decode(nameValue[1], "UTF-8"));
            }
        }
        String reply;
        try {
            reply = "{\"code\":0," + answer(exchange.getRequestURI().getPath(), params) + "}";
        } catch (Refused e) {
            reply = "{\"code\":1,\"message\":" + quote(e.getMessage()) + "}";
        }
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private String answer(String path, Map<String, String> p) throws Refused {
        if (path.equals("/api/register.json")) {
            String name = p.getOrDefault("username", "");
            if (name.isEmpty() || name.startsWith("g:")) {
                throw new Refused("a device id is needed");
            }
            User user = users.get(name);
            if (user == null) {
                user = new User(name);
                user.trial = trialDays > 0;
                user.vipEnd = System.currentTimeMillis() + trialDays * DAY;
                users.put(name, user);
            } else {
                user.password = UUID.randomUUID().toString();
            }
            return user(user, null);
        }
        User device = login(p.get("username"), p.get("password"));
        if (path.equals("/api/googleSignIn.json")) {
            String[] token = p.getOrDefault("idToken", "").split("\\|", 2);
            if (token.length < 2 || token[0].isEmpty()) {
                throw new Refused("invalid id token");
            }
            User account = users.computeIfAbsent("g:" + token[0], User::new);
            account.displayName = token[1];
            return user(device, account);
        }
        String signIn = p.getOrDefault("signInUsername", "");
        User account = signIn.isEmpty() ? null : login(signIn, p.get("signInPassword"));
        User owner = account != null ? account : device;
        if (path.equals("/api/location.json")) {
            return user(device, account) + "," + data;
        }
        if (path.equals("/api/payment/applyGooglePayment.json")) {
            grant(owner, p.getOrDefault("orderId", ""), p.getOrDefault("productId", ""), p.getOrDefault("token", ""));
        } else if (path.equals("/api/payment/applyRecoverPayment.json")) {
            for (String line : p.getOrDefault("purchaseList", "").split("\n")) {
                String[] purchase = line.split(",", -1);
                if (purchase.length == 3) {
                    grant(owner, purchase[0], purchase[1], purchase[2]);
                    extend(owner, orders.get(purchase[0]));
                }
            }
        } else {
            throw new Refused("unknown call " + path);
        }
        return user(device, account);
    }

    private User login(String name, String password) throws Refused {
        User user = users.get(name);
        if (user == null || !user.password.equals(password)) {
            throw new Refused("wrong username or password");
        }
        return user;
    }

    /** VIP for the product's days, once per order: an order already applied changes nothing. */
    private void grant(User user, String orderId, String productId, String token) throws Refused {
        Integer days = PRODUCT_DAYS.get(productId);
        if (orderId.isEmpty() || token.isEmpty() || days == null) {
            throw new Refused("invalid purchase");
        }
        if (!orders.containsKey(orderId)) {
            extend(user, Math.max(System.currentTimeMillis(), user.vipEnd) + days * DAY);
            orders.put(orderId, user.vipEnd);
        }
    }

    private void extend(User user, long vipEnd) {
        if (vipEnd > user.vipEnd) {
            user.vipEnd = vipEnd;
            user.trial = false;
        }
    }

    private String user(User device, User account) {
        User owner = account != null ? account : device;
        long left = Math.max(0, owner.vipEnd - System.currentTimeMillis());
        return "\"user\":{\"username\":" + quote(device.name) + ",\"password\":" + quote(device.password)
                + ",\"signInUsername\":" + quote(account != null ? account.name : "")
                + ",\"signInPassword\":" + quote(account != null ? account.password : "")
                + ",\"displayName\":" + quote(owner.displayName) + ",\"loginType\":" + (account != null ? 1 : 0)
                + ",\"vipType\":" + (left == 0 ? 0 : owner.trial ? 2 : 1) + ",\"connectTime\":" + left + "}";
    }

    private static String quote(String text) {
        StringBuilder json = new StringBuilder("\"");
        for (char c : text.toCharArray()) {
            json.append(c == '"' || c == '\\' ? "\\" + c : c < ' ' ? String.format("\\u%04x", (int) c) : String.valueOf(c));
        }
        return json.append('"').toString();
    }
}
