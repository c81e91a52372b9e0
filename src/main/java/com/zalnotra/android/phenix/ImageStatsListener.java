/*
 * Callbacks ending an image load, one for failure and one for success, each with its statistics.
 */
package com.zalnotra.android.phenix;

public interface ImageStatsListener {

    void onImageFailed(java.lang.String p0, java.lang.String p1, com.taobao.phenix.request.ImageStatistics p2);

    void onImageFinished(java.lang.String p0, java.lang.String p1, com.taobao.phenix.request.ImageStatistics p2);
}
