/*
 * Serves as the logging sink for OkHttp's logging interceptor, printing each message at debug
 * level under the HTTP tag. A message that looks like a JSON object or array first has its
 * backslash escapes decoded and is then indented one tab per nesting level. Output is split into
 * 3800-character chunks so long bodies fit logcat's per-entry size limit.
 */
package com.galbelix.luya.library.http;

import android.util.Log;

import okhttp3.logging.HttpLoggingInterceptor;

public class HttpLogger implements HttpLoggingInterceptor.Logger {

    @Override
    public void log(String message) {
        int MAX_LOG_LENGTH = 3800;
        String TAG = "HTTP";
        String msg = message;
        // Only the first and last characters are checked, so any line shaped like {text} or [text]
        // is also decoded and reformatted.
        if ((msg.startsWith("{") && msg.endsWith("}")) || (msg.startsWith("[") && msg.endsWith("]"))) {
            msg = decodeUnicode(msg);
            msg = formatJson(msg);
        }
        msg += "\n";

        int count = msg.length();
        // Example: 8000 characters gives chunkCount 2, which logs 0 to 3800 and 3800 to 7600 and
        // then the 400-character remainder. Exactly 7600 gives two chunks and no remainder. The
        // appended newline counts toward the length.
        if (count > MAX_LOG_LENGTH) {
            int chunkCount = count / MAX_LOG_LENGTH;
            if (chunkCount > 0) {
                int pos = 0;
                for (int i = 0; i < chunkCount; i++) {
                    int end = pos + MAX_LOG_LENGTH;
                    if (pos < count && end <= count) {
                        Log.d(TAG, msg.substring(pos, end));
                        pos += MAX_LOG_LENGTH;
                    }
                }
                if (pos < count)
                    Log.d(TAG, msg.substring(pos, count));
            } else
                Log.d(TAG, msg);
        } else
            Log.d(TAG, msg);
    }

    //unicode 解码
    private String decodeUnicode(String theString) {
        // Walks the string once. It replaces backslash-u followed by four hex digits of either
        // case with that code unit, and backslash t, r, n or f with the matching control
        // character. Any other escaped character, such as a quote or a second backslash, is kept
        // without its backslash. Example: backslash-u0041 accumulates 0, 0, 4, then 4 times 16
        // plus 1 equals 65, giving A.
        char aChar;
        int len = theString.length();
        StringBuffer outBuffer = new StringBuffer(len);
        for (int x = 0; x < len; ) {
            aChar = theString.charAt(x++);
            if (aChar == '\\') {
                aChar = theString.charAt(x++);
                if (aChar == 'u') {
                    int value = 0;
                    for (int i = 0; i < 4; i++) {
                        aChar = theString.charAt(x++);
                        switch (aChar) {
                            case '0':
                            case '1':
                            case '2':
                            case '3':
                            case '4':
                            case '5':
                            case '6':
                            case '7':
                            case '8':
                            case '9':
                                value = (value << 4) + aChar - '0';
                                break;
                            case 'a':
                            case 'b':
                            case 'c':
                            case 'd':
                            case 'e':
                            case 'f':
                                value = (value << 4) + 10 + aChar - 'a';
                                break;
                            case 'A':
                            case 'B':
                            case 'C':
                            case 'D':
                            case 'E':
                            case 'F':
                                value = (value << 4) + 10 + aChar - 'A';
                                break;
                            default:
                                // A non-hex character among the four digits throws
                                // IllegalArgumentException, which propagates out of log.
                                throw new IllegalArgumentException("Malformed   \\uxxxx   encoding.");
                        }
                    }
                    outBuffer.append((char) value);
                } else {
                    if (aChar == 't')
                        aChar = '\t';
                    else if (aChar == 'r')
                        aChar = '\r';
                    else if (aChar == 'n')
                        aChar = '\n';
                    else if (aChar == 'f')
                        aChar = '\f';
                    outBuffer.append(aChar);
                }
            } else
                outBuffer.append(aChar);
        }
        return outBuffer.toString();
    }

    //格式化JSON数据
    private String formatJson(String jsonStr) {
        // Indents by structure characters alone. After { or [ it adds a newline and one more tab.
        // Before } or ] it adds a newline at one tab less. After a comma not preceded by a
        // backslash it adds a newline at the current depth. For example, {"a":1,"b":[2]} becomes
        // six lines: {, then "a":1, and "b":[ at one tab, 2 at two tabs, ] at one tab, and finally
        // }.
        if (null == jsonStr || "".equals(jsonStr)) return "";
        StringBuilder sb = new StringBuilder();
        char last = '\0';
        char current = '\0';
        int indent = 0;
        for (int i = 0; i < jsonStr.length(); i++) {
            last = current;
            current = jsonStr.charAt(i);
            switch (current) {
                case '{':
                case '[':
                    sb.append(current);
                    sb.append('\n');
                    indent++;
                    addIndentBlank(sb, indent);
                    break;
                case '}':
                case ']':
                    sb.append('\n');
                    indent--;
                    addIndentBlank(sb, indent);
                    sb.append(current);
                    break;
                case ',':
                    sb.append(current);
                    if (last != '\\') {
                        sb.append('\n');
                        addIndentBlank(sb, indent);
                    }
                    break;
                default:
                    sb.append(current);
            }
        }

        return sb.toString();
    }

    /**
     * 添加tab缩进
     */
    private void addIndentBlank(StringBuilder sb, int indent) {
        for (int i = 0; i < indent; i++) {
            sb.append('\t');
        }
    }
}
