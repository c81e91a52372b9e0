package com.zalnotra.android.utils;

public class ViewUtils {

    /**
     * Sizes a view that is the whole content of its page: fullSize makes it fill its parent both
     * ways, otherwise it wraps its content.
     */
    public static void configureView(android.view.View view, boolean fullSize) {
        int size = fullSize ? android.view.ViewGroup.LayoutParams.MATCH_PARENT
                : android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
        // Replaces any earlier layout params, so margins or weights set before are lost.
        view.setLayoutParams(new android.view.ViewGroup.LayoutParams(size, size));
    }
}
