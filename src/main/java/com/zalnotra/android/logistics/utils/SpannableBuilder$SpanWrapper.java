package com.zalnotra.android.logistics.utils;

public class SpannableBuilder$SpanWrapper {
        public String text;
        public int textSize;
        public int textColor;
        public int textStyle;
    }
