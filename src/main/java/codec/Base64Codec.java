package codec;

import android.util.Base64;

/**
 * Turns Base64 text back into the bytes it encodes.
 */
public class Base64Codec {

    /**
     * flags are android.util.Base64's (2 = NO_WRAP).
     */
    public static byte[] decode(String base64, int flags) {
        return Base64.decode(base64, flags);
    }
}
