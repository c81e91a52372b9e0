package com.zalnotra.android.myaccount.utils.text;

/**
 * Holds the nested types that callers name as SpannableBuilder.X.
 */
public final class SpannableBuilder {
    /**
     * No instances: the class only holds nested types.
     */
    private SpannableBuilder() {
    }

    /**
     * A plain holder for one styled text segment; the fields are public and have no defaults beyond
     * Java zero and null.
     */
    public static class SpanWrapper {
        public String text;
        public int textSize;
        public int textColor;
        public int textStyle;
    }
}
