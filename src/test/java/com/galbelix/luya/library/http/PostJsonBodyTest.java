/*
 * Writes a PostJsonBody into an Okio buffer and checks that the string goes out unchanged as
 * UTF-8, the non-ASCII "ë" included, under the JSON content type.
 */
package com.galbelix.luya.library.http;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import okio.Buffer;

@RunWith(RobolectricTestRunner.class)
public class PostJsonBodyTest {

    @Test
    public void sendsTheStringAsUtf8Json() throws Exception {
        okhttp3.RequestBody body = PostJsonBody.create("{\"nick\":\"Zoë\"}");
        Buffer sink = new Buffer();
        body.writeTo(sink);
        assertEquals("application/json; charset=utf-8", body.contentType().toString());
        assertEquals("{\"nick\":\"Zoë\"}", sink.readUtf8());
        // OkHttp reads -1 as an unknown length, so the body gives no size up front.
        assertEquals(-1, body.contentLength());
    }
}
