package com.zalnotra.android;

/**
 * Implementations get a context and an intent to act on.
 */
public interface IntentHandler {

    void handle(android.content.Context p0, android.content.Intent p1);
}
