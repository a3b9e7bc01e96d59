/*
 * Validates a mainland mobile number after trimming surrounding spaces; null gives false.
 */
package com.rensaro.maiya.common.util;

import java.util.regex.Pattern;

/**
 * 输入校验
 */
public class VerifyUtil {

    // 大陆手机号：1 开头，第二位 3-9，共 11 位
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    public static boolean verifyMobile(String mobile) {
        return mobile != null && MOBILE.matcher(mobile.trim()).matches();
    }
}
