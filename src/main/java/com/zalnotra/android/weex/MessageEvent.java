/*
 * Mutable pair of a message string and its context string, both public fields.
 */
package com.zalnotra.android.weex;

public class MessageEvent {
    public String message;
    public String context;

    public MessageEvent() {
    }

    public MessageEvent(String message, String context) {
        this.message = message;
        this.context = context;
    }
}
