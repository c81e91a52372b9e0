/*
 * Contract for any object that can report a top-level URL string.
 */
package com.zalnotra.android.webcontainer;

public interface TopUrlProvider {
    String getTopUrl();
}
