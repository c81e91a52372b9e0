/*
 * Single unit of publishing work, run with no arguments or result.
 */
package com.zalnotra.android.videopublisher;

public interface PublishTask {
    void run();
}
