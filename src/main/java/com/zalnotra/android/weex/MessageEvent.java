package com.zalnotra.android.weex;

/**
 * Carries a message together with its context string.
 */
public class MessageEvent {
    public String message;
    public String context;
}
