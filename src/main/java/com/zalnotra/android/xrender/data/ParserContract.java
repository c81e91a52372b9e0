package com.zalnotra.android.xrender.data;

/**
 * Marker interface implemented by {@link DynamicDataParser}.
 */
public interface ParserContract {
}
