package com.zalnotra.android.logistics.utils;

/**
 * Holds the nested types that callers name as SpannableBuilder.X.
 */
public final class SpannableBuilder {
    private SpannableBuilder() {
    }

    /**
     * Holder of one styled piece of text; fields are set directly.
     */
    public static class SpanWrapper {
            public String text;
            public int textSize;
            public int textColor;
            public int textStyle;
        }
}
