package com.galbelix.luya.library.http;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.GzipSource;

/**
 * Hands the subclass each response with its body as text. The body is read from a copy, so the
 * response that comes back stays readable.
 */
public abstract class ResponseBodyInterceptor implements Interceptor {

    @NonNull
    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        ResponseBody body = response.body();
        if (body == null) {
            return response;
        }
        BufferedSource source = body.source();
        source.request(Long.MAX_VALUE);
        Buffer buffer = source.getBuffer().clone();
        if ("gzip".equalsIgnoreCase(response.header("Content-Encoding"))) {
            try (GzipSource gzip = new GzipSource(buffer)) {
                buffer = new Buffer();
                buffer.writeAll(gzip);
            }
        }
        MediaType contentType = body.contentType();
        Charset charset = contentType == null ? StandardCharsets.UTF_8 : contentType.charset(StandardCharsets.UTF_8);
        return intercept(response, chain.request().url().toString(), buffer.readString(charset));
    }

    public abstract Response intercept(@NonNull Response response, String url, String bodyString);
}
