/*
 * A single callback that acts on an Intent with a given Context.
 */
package com.zalnotra.android;

public interface IntentHandler {

    void handle(android.content.Context context, android.content.Intent intent);
}
