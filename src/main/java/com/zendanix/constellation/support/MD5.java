/*
 * Turns a string or byte array into its MD5 digest written as lowercase hex, two characters per
 * byte, so the result is always 32 characters long; the string overload first encodes with the
 * platform default charset.
 */
package com.zendanix.constellation.support;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 摘要，结果为 32 位小写十六进制
 */
public class MD5 {

    public static String hexdigest(String string) {
        return hexdigest(string.getBytes());
    }

    public static String hexdigest(byte[] bytes) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(bytes);
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff makes the byte unsigned, so a byte of -1 prints as ff and not
                // as a sign-extended value.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
