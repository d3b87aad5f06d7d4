package com._65.sdk.utils;

import java.util.regex.Pattern;

public class OtherUtil {

    /**
     * Only U+4E00 to U+9FA5; one such character anywhere is enough.
     */
    private static final Pattern CHINESE = Pattern.compile("[\\u4e00-\\u9fa5]");

    /** True when the text holds a Chinese character; false for null. */
    public static boolean isChinese(String text) {
        return text != null && CHINESE.matcher(text).find();
    }
}
