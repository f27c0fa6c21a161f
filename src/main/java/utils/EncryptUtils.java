package utils;

/**
 * The MD5 digest of a text, in hex (upper case), the form the IM login token is made from.
 */
public class EncryptUtils {

    public static String encrypt(String text) {
        return com.blankj.utilcode.util.EncryptUtils.encryptMD5ToString(text);
    }
}
