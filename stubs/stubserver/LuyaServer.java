package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stands in for the app's backend, the server behind oc.LuyaApi, which cannot be had: a small HTTP
 * server on 127.0.0.1 that serves the endpoints the app's screens call (Endpoints), computing each
 * answer from the request and the state it keeps in memory (ServerState), and serves uploaded
 * files back under /files/. The app finds it through the system property luya.api.baseUrl
 * (oc.ApiClient.BASE_URL_PROPERTY) set to baseUrl().
 */
public class LuyaServer {

    private final Gson gson = new Gson();

    private final HttpServer http;

    private final ExecutorService executor = Executors.newCachedThreadPool();

    private final Endpoints endpoints;

    private LuyaServer(HttpServer http) {
        this.http = http;
        this.endpoints = new Endpoints(baseUrl());
        http.createContext("/", this::handle);
        http.setExecutor(executor);
        http.start();
    }

    /**
     * Starts a server on 127.0.0.1 at this port; 0 takes any free port.
     */
    public static LuyaServer start(int port) throws IOException {
        return new LuyaServer(HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0));
    }

    /**
     * "http://127.0.0.1:<port>/", the value for luya.api.baseUrl.
     */
    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    /**
     * What init hands out from now on: the registration form (1 the short one, else the account id
     * form) and the audit flags. By default 1 and no audit.
     */
    public void setInitConfig(int regType, boolean onlineAudit, boolean promotionAudit) {
        synchronized (endpoints.state) {
            endpoints.state.regType = regType;
            endpoints.state.onlineAudit = onlineAudit;
            endpoints.state.promotionAudit = promotionAudit;
        }
    }

    /** Makes an account a club member, as a verified purchase would: for a test's own call only. */
    public void markClubMember(String accountId) {
        synchronized (endpoints.state) {
            endpoints.state.profiles.get(accountId).club = true;
        }
    }

    /**
     * Gives the account a marketing prompt: its type (1 leads to the message tab, 2 to the
     * wallet's coupons) and text.
     */
    public void setMarketing(String accountId, int type, String text) {
        synchronized (endpoints.state) {
            ServerState.Profile profile = endpoints.state.profiles.get(accountId);
            profile.marketingType = type;
            profile.marketingText = text;
        }
    }

    /**
     * Marks another account as interested in the account; the chat page lists it with the link.
     */
    public void addInterest(String accountId, String interestedId, String gotoUrl) {
        synchronized (endpoints.state) {
            endpoints.state.profiles.get(accountId).interests.put(interestedId, gotoUrl);
        }
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    /**
     * Starts the server on the port given (any free port without one) and prints its base URL.
     */
    public static void main(String[] args) throws IOException {
        LuyaServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(server.baseUrl());
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if (path.startsWith(Endpoints.FILES_PATH) && "GET".equals(exchange.getRequestMethod())) {
                sendFile(exchange, path.substring(Endpoints.FILES_PATH.length()));
                return;
            }
            Map<String, Object> answer;
            try {
                answer = endpoints.call(path, Request.read(exchange));
            } catch (JsonParseException | IllegalStateException e) {
                answer = Endpoints.answer(Endpoints.CODE_FAILED, "The request body is not a JSON object", null);
            }
            if (answer == null) {
                send(exchange, 404, "text/plain; charset=utf-8", ("No endpoint " + path).getBytes(StandardCharsets.UTF_8));
            } else {
                send(exchange, 200, "application/json; charset=utf-8", gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            // A fault of the stand-in itself: shown here, and a 500 rather than a dropped connection.
            e.printStackTrace();
            send(exchange, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    private void sendFile(HttpExchange exchange, String name) throws IOException {
        ServerState.StoredFile file = endpoints.file(name);
        if (file == null) {
            send(exchange, 404, "text/plain; charset=utf-8", ("No file " + name).getBytes(StandardCharsets.UTF_8));
            return;
        }
        String type = URLConnection.guessContentTypeFromName(name);
        send(exchange, 200, type != null ? type : "application/octet-stream", file.bytes);
    }

    private static void send(HttpExchange exchange, int status, String contentType, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        // -1 announces an empty body; 0 would mean a chunked one.
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
