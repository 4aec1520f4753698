/*
 * Turns a string into its MD5 hex digest for the request sign; encrypt is a static function and
 * keeps no state.
 */
package api.utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Makes the request sign: the MD5 of the signing text.
 */
public class EncryptUtil {

    /**
     * Returns the MD5 of the UTF-8 bytes of text as 32 lower-case hex digits.
     */
    public static String encrypt(String text) {
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] digest = md5.digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // b & 0xff turns the signed byte into 0..255, so -1 prints as ff. %02x keeps the
                // leading zero, so 10 prints as 0a and every byte gives exactly two digits.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            // Every Java platform has MD5 and UTF-8.
            throw new IllegalStateException(e);
        }
    }
}
