/*
 * Runs HandleErrorInterceptor in front of a stub interceptor that answers every request itself, so
 * no network is used. Each test compares the body the caller reads with the body the stub
 * returned.
 */
package com.galbelix.luya.library.http;

import static org.junit.Assert.assertEquals;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HandleErrorInterceptorTest {

    /** A client whose last interceptor answers every request with the given body. */
    private static String fetch(String body) throws Exception {
        // The stub is added second, so it runs after HandleErrorInterceptor; it never calls
        // proceed, so the loopback URL is never contacted.
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new HandleErrorInterceptor())
                .addInterceptor(chain -> new Response.Builder()
                        .request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                        .body(ResponseBody.create(MediaType.parse("application/json"), body)).build())
                .build();
        // try-with-resources closes the response once its body has been read.
        try (Response response = client.newCall(new Request.Builder().url("http://127.0.0.1/luya/uc/init").build()).execute()) {
            return response.body().string();
        }
    }

    @Test
    public void aFailedResponseIsHandedOnWithoutItsData() throws Exception {
        // A non-success code keeps code and msg, in their order, and drops data.
        assertEquals("{\"code\":102,\"msg\":\"not a club member\"}",
                fetch("{\"code\":102,\"msg\":\"not a club member\",\"data\":{\"price\":5}}"));
    }

    @Test
    public void aSuccessfulOrNonJsonResponseStaysReadableAsItCame() throws Exception {
        assertEquals("{\"code\":100,\"data\":{\"price\":5}}", fetch("{\"code\":100,\"data\":{\"price\":5}}"));
        assertEquals("<html>busy</html>", fetch("<html>busy</html>"));
    }
}
