/*
 * The key string is used as the AES key bytes directly, with no derivation: 16 UTF-8 bytes give
 * AES-128, 32 give AES-256. Any other length makes init throw, which reaches the caller as
 * IllegalArgumentException.
 */
package crypto;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts an order's parameters with the key the server handed out at init (pref init_info_key):
 * AES/ECB/PKCS5Padding over the key's UTF-8 bytes (16, 24 or 32 of them), Base64 without line
 * breaks. The server finds the key again by init_info_id.
 */
public class EncryptUtils {

    public static String encrypt(String plain, String key) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
            byte[] encrypted = cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(encrypted, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            // Checked crypto exceptions are rethrown unchecked with their cause, so callers need
            // no try block.
            throw new IllegalArgumentException("cannot encrypt with the init key", e);
        }
    }
}
