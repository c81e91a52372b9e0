/*
 * Callbacks around an import: begin with the source URL, end with an optional error and output
 * file, plus a muxer tracker.
 */
package com.taobao.taopai.tracking;

import androidx.annotation.Nullable;

import java.io.File;

public interface ImportTrackerListener {
    void onImportBegin(String importVideoUrl  );

    void onImportEnd(@Nullable Throwable throwable, @Nullable File outputFile);

    MediaMuxerListener getMediaMuxerTracker();
}
