/*
 * Hashes a string with MD5 over its UTF-8 bytes and returns the digest as 32 uppercase hex
 * characters.
 */
package cn.lorrodex.park.util;

import java.security.MessageDigest;

public final class Md5Utils {

    public static String md5(String string) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(string.getBytes("utf-8"));
            return toHexString(digest);
        } catch (Exception e) {
            // Checked exceptions are rethrown unchecked, so callers need no try block.
            throw new RuntimeException(e);
        }
    }

    private static String toHexString(byte[] bytes) {
        char[] hexDigits = "0123456789ABCDEF".toCharArray();
        StringBuilder stringBuilder = new StringBuilder(2 * bytes.length);
        for (byte b : bytes) {
            // Masking with 15 drops the sign extension of negative bytes. For example, byte 0xAF
            // yields indexes 10 and 15, giving "AF".
            stringBuilder.append(hexDigits[(b >> 4) & 15]);
            stringBuilder.append(hexDigits[b & 15]);
        }
        return stringBuilder.toString();
    }

}
