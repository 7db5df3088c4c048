package com.bellalia.common.utils;

public class StringUtils {
    /** A person's name: 2 to 16 Chinese characters or letters, a middle dot allowed inside. */
    public static boolean isRightName2(String name) {
        return name != null && name.matches("[\\u4e00-\\u9fa5a-zA-Z][\\u4e00-\\u9fa5a-zA-Z·• ]{0,14}[\\u4e00-\\u9fa5a-zA-Z]");
    }

    /** A verification code of four digits. */
    public static boolean isFourIdentifyingCode(String code) {
        return code != null && code.matches("\\d{4}");
    }
}
