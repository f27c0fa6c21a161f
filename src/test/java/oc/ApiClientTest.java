/*
 * Tests ApiClient end to end against the JDK's HttpServer on a free loopback port. Setup points
 * ApiClient.BASE_URL_PROPERTY at that port and registers a params listener that adds lang=en. The
 * handler records each request's path, Content-Type and body as one space-joined string, then
 * answers with the JSON held in answer. The test checks that the caller's params and the
 * listener's params arrive merged in one JSON body, and that the reply is parsed into
 * ResultResponse.
 */
package oc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.galbelix.luya.library.http.LibraryListenerProvider;
import com.galbelix.luya.library.http.ResultResponse;
import com.galbelix.luya.model.SplashResult;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okio.Okio;

import org.json.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {

    private HttpServer server;
    private final List<String> received = new ArrayList<>();
    private String answer;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system choose a free port, and a backlog of 0 uses the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // The record reads "path contentType body", and the test later finds where the body
            // starts at the first '{'.
            received.add(exchange.getRequestURI().getPath() + " " + exchange.getRequestHeaders().getFirst("Content-Type") + " "
                    + Okio.buffer(Okio.source(exchange.getRequestBody())).readUtf8());
            // Each test must set answer before it sends a request, because the handler reads it
            // for every request.
            byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        System.setProperty(ApiClient.BASE_URL_PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        // Every request body now gets lang=en. The listener is cleared in stopServer so it cannot
        // carry over into other tests.
        LibraryListenerProvider.getInstance().setOnParamsListener(() -> Collections.singletonMap("lang", "en"));
    }

    @After
    public void stopServer() {
        server.stop(0);
        System.clearProperty(ApiClient.BASE_URL_PROPERTY);
        LibraryListenerProvider.getInstance().setOnParamsListener(null);
    }

    @Test
    public void aBodyFromCreateBodyReachesTheServerAndTheAnswerIsRead() throws Exception {
        answer = "{\"code\":100,\"msg\":\"ok\",\"data\":{}}";
        Map<String, String> params = new HashMap<>();
        params.put("accountId", "u1");

        ResultResponse<SplashResult> response = ApiClient.getService().initSplash(ApiClient.createBody(params)).blockingFirst();

        assertEquals(1, received.size());
        // The Content-Type includes the charset, and the body is a single JSON object holding both
        // accountId and lang.
        assertTrue(received.get(0).startsWith("/luya/uc/init application/json; charset=utf-8 {"));
        JSONObject sent = new JSONObject(received.get(0).substring(received.get(0).indexOf('{')));
        assertEquals("u1", sent.getString("accountId"));
        assertEquals("en", sent.getString("lang"));
        assertEquals(100, response.code);
        assertEquals("ok", response.msg);
    }
}
