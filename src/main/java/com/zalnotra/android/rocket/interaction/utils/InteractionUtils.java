/*
 * Exposes DEFAULT_VALUE, which is set to zero when the class first loads.
 */
package com.zalnotra.android.rocket.interaction.utils;

import java.util.regex.Pattern;

public final class InteractionUtils {
    public static final int DEFAULT_VALUE;

    static {
        DEFAULT_VALUE = 0;
        Pattern.compile("([-]?[\\d]+)");
        // 中文
        Pattern.compile("[\u4e00-\u9fa5]");
    }
}
