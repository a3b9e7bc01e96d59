/*
 * Hashes the string's UTF-8 bytes with MD5 and prints the digest as hex. Java requires both MD5
 * and UTF-8, so the checked exceptions are rethrown unchecked.
 */
package com.rensaro.maiya.common.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5 {

    /**
     * 字符串的MD5值（32位小写十六进制）
     */
    public static String getMd5(String str) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(str.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                // Masking with 0xff turns a negative byte such as -1 into 255, printed as ff, so
                // each byte gives exactly two digits.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
