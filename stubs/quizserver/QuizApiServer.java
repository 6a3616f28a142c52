// Stand-in for the quiz API server, written for this project (the real server can't be had).
// Serves the three calls the apps make: login, new-install report and the URL list, with accounts
// and URL entries read from a JSON data file.
package quizserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class QuizApiServer {

    private static final Pattern URLS_PATH = Pattern.compile("/api/get_bpl_urls/(\\d+)/");

    static class Data {
        List<Account> accounts;
        List<Url> urls;
    }

    static class Account {
        String id;
        String pass;
        @SerializedName("user_id") long userId;
    }

    static class Url {
        @SerializedName("app_id") long appId;
        long id;
        @SerializedName("url_key") String urlKey;
        @SerializedName("url_value") String urlValue;
        @SerializedName("url_type") String urlType;
        @SerializedName("created_on") String createdOn;
        @SerializedName("modified_on") String modifiedOn;
    }

    private final Gson gson = new Gson();
    private final Data data;
    /** Issued auth key to the user id of the account it was issued for. */
    private final Map<String, Long> issuedKeys = new ConcurrentHashMap<>();
    private final Queue<String> installs = new ConcurrentLinkedQueue<>();
    private final HttpServer server;
    private final ExecutorService executor = Executors.newCachedThreadPool();

    private QuizApiServer(int port, String dataFile) throws IOException {
        try (Reader reader = Files.newBufferedReader(Paths.get(dataFile), StandardCharsets.UTF_8)) {
            data = gson.fromJson(reader, Data.class);
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(executor);
        server.start();
    }

    public static QuizApiServer start(int port, String dataFile) {
        try {
            return new QuizApiServer(port, dataFile);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdown();
    }

    private void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        Matcher urlsPath = URLS_PATH.matcher(path);
        if (method.equals("POST") && path.equals("/api/login/")) {
            login(exchange, readForm(exchange));
        } else if (method.equals("POST") && path.equals("/api/check_new_install/")) {
            Map<String, String> form = readForm(exchange);
            String install = "package_name=" + form.get("package_name") + ", version_code=" + form.get("version_code")
                    + ", version_name=" + form.get("version_name");
            installs.add(install);
            System.out.println("Install recorded: " + install);
            send(exchange, 200, result(true, "Install recorded"));
        } else if (method.equals("GET") && urlsPath.matches()) {
            urls(exchange, Long.parseLong(urlsPath.group(1)));
        } else {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        }
    }

    private void login(HttpExchange exchange, Map<String, String> form) throws IOException {
        for (Account account : data.accounts) {
            if (account.id.equals(form.get("id")) && account.pass.equals(form.get("pass"))) {
                String key = UUID.randomUUID().toString().replace("-", "");
                issuedKeys.put(key, account.userId);
                JsonObject answer = new JsonObject();
                answer.addProperty("user_id", account.userId);
                answer.addProperty("auth_key", key);
                send(exchange, 200, answer);
                return;
            }
        }
        send(exchange, 401, result(false, "Invalid id or password"));
    }

    private void urls(HttpExchange exchange, long appId) throws IOException {
        String header = exchange.getRequestHeaders().getFirst("X-Telsavik-Key");
        if (header == null || !header.startsWith("Token ") || !issuedKeys.containsKey(header.substring(6))) {
            send(exchange, 401, result(false, "Invalid token"));
            return;
        }
        JsonArray urlInfo = new JsonArray();
        for (Url url : data.urls) {
            if (url.appId == appId) {
                JsonObject entry = gson.toJsonTree(url).getAsJsonObject();
                entry.remove("app_id");
                urlInfo.add(entry);
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("count", urlInfo.size());
        answer.add("url_info", urlInfo);
        send(exchange, 200, answer);
    }

    private static JsonObject result(boolean success, String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("success", success);
        answer.addProperty("message", message);
        return answer;
    }

    private static Map<String, String> readForm(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        String body;
        try (InputStream in = exchange.getRequestBody()) {
            body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        for (String pair : body.split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                form.put(URLDecoder.decode(pair.substring(0, equals), "UTF-8"),
                        URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
            }
        }
        return form;
    }

    private void send(HttpExchange exchange, int status, JsonObject answer) throws IOException {
        byte[] body = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) {
        QuizApiServer server = start(Integer.parseInt(args[0]), args[1]);
        System.out.println("http://127.0.0.1:" + server.getPort());
    }
}
