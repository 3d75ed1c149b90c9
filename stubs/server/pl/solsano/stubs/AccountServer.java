/*
 * A stand-in for the app's account server, which can't be had here. It answers the requests
 * pl.solsano.async.ApiClientUsage sends (register, login, facebook, changepassword) in the form
 * that class matches, with accounts kept in memory only.
 * Run: java stubs/server/pl/solsano/stubs/AccountServer.java [port]
 */
package pl.solsano.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public class AccountServer {

    public static final int PORT = 18080;

    private static final String SUCCESS = "{\"Status\":\"success\"}";
    private static final String FAILURE = "{\"Status\":\"failure\"}";
    private static final String EXISTS = "{\"Status\":\"failure\",\"Error\":\"exists\"}";
    private static final String NOT_EXISTS = "{\"Status\":\"failure\",\"Error\":\"notexists\"}";
    private static final String WRONG_PASSWORD =
            "{\"Status\":\"failure\",\"Error\":\"wrongpassword\"}";

    /** password is null for an account made through Facebook. */
    private record Account(String name, String password, boolean facebook) { }

    private final Map<String, Account> accounts = new HashMap<>();

    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", new AccountServer()::handle);
        // Daemon workers, so a stopped server does not keep a test JVM alive.
        server.setExecutor(Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r);
            t.setDaemon(true);
            return t;
        }));
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : PORT;
        start(port);
        System.out.println("AccountServer listening on http://127.0.0.1:" + port + "/api/");
    }

    private void handle(HttpExchange exchange) throws IOException {
        // The query is "action/<name>/site/<id>".
        String query = exchange.getRequestURI().getRawQuery();
        String[] parts = query == null ? new String[0] : query.split("/");
        String action = parts.length == 4 && parts[0].equals("action") && parts[2].equals("site")
                ? parts[1] : "";
        Map<String, String> form = parseForm(
                new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        String email = form.getOrDefault("email", "");
        String name = form.getOrDefault("name", "");
        String reply;
        synchronized (accounts) {
            Account account = accounts.get(email);
            reply = switch (action) {
                case "register" -> email.isEmpty() ? FAILURE : account != null ? EXISTS
                        : store(email, new Account(name, form.getOrDefault("password", ""), false));
                case "login" -> account == null ? NOT_EXISTS
                        : !matches(account, form.get("password")) ? FAILURE
                        : "{\"Status\":\"success\",\"Name\":" + json(account.name())
                                + ",\"Email\":" + json(email) + "}";
                case "facebook" -> account == null ? store(email, new Account(name, null, true))
                        : account.facebook() ? SUCCESS : EXISTS;
                case "changepassword" -> !matches(account, form.get("oldpassword")) ? WRONG_PASSWORD
                        : store(email, new Account(account.name(),
                                form.getOrDefault("newpassword", ""), false));
                default -> null;
            };
        }
        exchange.getResponseHeaders().set("Content-Type",
                reply != null ? "application/json; charset=UTF-8" : "text/plain; charset=UTF-8");
        reply = reply != null ? reply : "Nie rozpoznana akcja";
        byte[] body = reply.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private String store(String email, Account account) {
        accounts.put(email, account);
        return SUCCESS;
    }

    /** True when account was made with a password and hash is that password. */
    private static boolean matches(Account account, String hash) {
        return account != null && !account.facebook() && account.password().equals(hash);
    }

    private static Map<String, String> parseForm(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (!pair.isEmpty()) {
                form.put(decode(eq < 0 ? pair : pair.substring(0, eq)),
                        decode(eq < 0 ? "" : pair.substring(eq + 1)));
            }
        }
        return form;
    }

    private static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    private static String json(String s) {
        StringBuilder sb = new StringBuilder("\"");
        for (char c : s.toCharArray()) {
            switch (c) {
                case '"' -> sb.append("\\\"");
                case '\\' -> sb.append("\\\\");
                default -> sb.append(c < 0x20 ? String.format("\\u%04x", (int) c) : c);
            }
        }
        return sb.append('"').toString();
    }
}
