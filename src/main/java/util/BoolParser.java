/*
 * parse reads text as a flag and parseInt reads it as an int, each falling back to a default.
 * encode percent-encodes text as UTF-8.
 */
package util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Reads the server's flags ("true"/"false", 1/0) and numbers, with a default for anything else.
 */
public class BoolParser {

    public static boolean parse(String value) {
        return parse(value, false);
    }

    public static boolean parse(Object value, boolean def) {
        // Words are matched after trimming and ignore case: " TRUE " and "1" give true, "0" gives
        // false, and "yes", "2" or null give def.
        String text = value == null ? "" : value.toString().trim();
        if ("true".equalsIgnoreCase(text) || "1".equals(text)) {
            return true;
        }
        if ("false".equalsIgnoreCase(text) || "0".equals(text)) {
            return false;
        }
        return def;
    }

    public static int parseInt(String value, int def) {
        try {
            // Null and unparsable text give def, as do " 4.2" and values beyond the int range.
            return Integer.parseInt(value.trim());
        } catch (NullPointerException | NumberFormatException e) {
            return def;
        }
    }

    public static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Java requires every platform to support UTF-8, so this line is not reached.
            throw new IllegalStateException(e);
        }
    }
}
