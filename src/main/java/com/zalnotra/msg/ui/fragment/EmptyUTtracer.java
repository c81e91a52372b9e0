package com.zalnotra.msg.ui.fragment;

import com.zalnotra.msg.ui.util.UTtracer;

import java.util.HashMap;
import java.util.Map;

/**
 * The tracer of a message list until its host sets one: no page, and clicks are not sent.
 */
class EmptyUTtracer implements UTtracer {

    @Override
    public String getUTPageName() {
        return "";
    }

    @Override
    public String getSpmABValue() {
        return "";
    }

    @Override
    public Map<String, String> getOutParam() {
        // A new map on each call, so callers may add to it freely.
        return new HashMap<>();
    }

    /**
     * Clicks are dropped until the host sets a real tracer.
     */
    @Override
    public void commitClickEvent(String pageName, String eventName, Map<String, String> params) {
    }
}
