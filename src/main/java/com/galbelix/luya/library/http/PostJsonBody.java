/*
 * OkHttp request body that sends a fixed string as UTF-8 with the application/json; charset=utf-8
 * content type, and keeps the string readable through getContent.
 */
package com.galbelix.luya.library.http;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.IOException;
import java.util.Objects;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.internal.Util;

import okio.BufferedSink;

public class PostJsonBody extends RequestBody {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private String content;

    public PostJsonBody(@NonNull String content) {
        this.content =content;
    }

    public static RequestBody create(@NonNull String content) {
        return new PostJsonBody(content);
    }


    @Nullable
    @Override
    public MediaType contentType() {
        return JSON;
    }

    public String getContent() {
        return content;
    }

    @Override
    public void writeTo(@NonNull BufferedSink bufferedSink) throws IOException {
        // The string is encoded on every write, so the body can be written more than once. The
        // offset and count check passes here because it spans the whole array.
        byte[] bytes = content.getBytes("UTF-8");
        Objects.requireNonNull(bytes, "content == null");
        Util.checkOffsetAndCount(bytes.length, 0, bytes.length);
        bufferedSink.write(bytes, 0, bytes.length);
    }
}
