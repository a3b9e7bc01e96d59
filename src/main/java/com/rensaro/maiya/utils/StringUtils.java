/*
 * Blank-string test; trim() makes a string of only whitespace count as empty.
 */
package com.rensaro.maiya.utils;

/**
 * 字符串工具
 */
public class StringUtils {

    /**
     * null、空串或只有空白字符都算空
     */
    public static boolean isEmpty(String input) {
        return input == null || input.trim().length() == 0;
    }
}
