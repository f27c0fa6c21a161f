/*
 * Collects a request's fields into one map, reading the query pairs first and then the body, so a
 * body field overwrites a query field of the same name. The Content-Type header picks the body
 * parser. Multipart parts are split by a byte search for the boundary, and a url-encoded body is
 * decoded pair by pair. Any other non-empty body is read as a JSON object, keeping its primitive
 * values as strings and dropping nested ones. field treats an empty value like a missing one and
 * returns null.
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One request to the backend stand-in: the fields of its query, of its flat JSON body
 * (ApiClient.createBody), of its url-encoded form body or of its multipart form, and the files of
 * the form.
 */
class Request {

    private static final Pattern NAME = Pattern.compile("(?:^|;)\\s*name=\"([^\"]*)\"");
    private static final Pattern FILE_NAME = Pattern.compile(";\\s*filename=\"([^\"]*)\"");

    final Map<String, String> fields = new HashMap<>();

    final List<FilePart> files = new ArrayList<>();

    String field(String name) {
        String value = fields.get(name);
        return value == null || value.isEmpty() ? null : value;
    }

    static Request read(HttpExchange exchange) throws IOException {
        Request request = new Request();
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            readPairs(query, request.fields);
        }
        byte[] body = readAll(exchange.getRequestBody());
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        if (contentType != null && contentType.startsWith("multipart/")) {
            request.readForm(body, contentType);
        } else if (contentType != null && contentType.startsWith("application/x-www-form-urlencoded")) {
            readPairs(new String(body, StandardCharsets.UTF_8), request.fields);
        } else if (body.length > 0) {
            JsonObject json = JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
            for (Map.Entry<String, JsonElement> entry : json.entrySet()) {
                if (entry.getValue().isJsonPrimitive()) {
                    request.fields.put(entry.getKey(), entry.getValue().getAsString());
                }
            }
        }
        return request;
    }

    /** Decodes name=value pairs joined by "&", as a query or a url-encoded form sends them. */
    private static void readPairs(String pairs, Map<String, String> into) throws IOException {
        for (String pair : pairs.split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                into.put(URLDecoder.decode(pair.substring(0, equals), "UTF-8"),
                        URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
            }
        }
    }

    /**
     * Splits a multipart body at its boundary; a part with a filename is a file, any other a field.
     */
    private void readForm(byte[] body, String contentType) {
        String boundary = contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", "");
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blankLine = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(body, delimiter, 0);
        while (at >= 0) {
            int start = at + delimiter.length + 2;
            int next = indexOf(body, delimiter, start);
            if (next < 0) {
                break;
            }
            int headersEnd = indexOf(body, blankLine, start);
            String headers = new String(body, start, headersEnd - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, headersEnd + blankLine.length, next - 2);
            String disposition = "";
            for (String header : headers.split("\r\n")) {
                if (header.toLowerCase().startsWith("content-disposition:")) {
                    disposition = header.substring(header.indexOf(':') + 1);
                }
            }
            Matcher name = NAME.matcher(disposition);
            Matcher fileName = FILE_NAME.matcher(disposition);
            if (name.find()) {
                if (fileName.find()) {
                    files.add(new FilePart(name.group(1), fileName.group(1), content));
                } else {
                    fields.put(name.group(1), new String(content, StandardCharsets.UTF_8));
                }
            }
            at = next;
        }
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        for (int i = from; i <= data.length - pattern.length; i++) {
            int j = 0;
            while (j < pattern.length && data[i + j] == pattern[j]) {
                j++;
            }
            if (j == pattern.length) {
                return i;
            }
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /**
     * A file of a multipart form: the part name (the app uses "imageFile"), the file name and the
     * bytes.
     */
    static class FilePart {
        final String name;
        final String fileName;
        final byte[] bytes;

        FilePart(String name, String fileName, byte[] bytes) {
            this.name = name;
            this.fileName = fileName;
            this.bytes = bytes;
        }
    }
}
