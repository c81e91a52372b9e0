/*
 * Callbacks for an export: begin with quality and bitrate, a begin and end around each rendered
 * video frame, end with the output path or failure, plus a muxer tracker.
 */
package com.taobao.taopai.tracking;

public interface ExportTrackerListener {
    void onExportBegin(int exportQuality, int videoBitrate);

    void onExportEnd(String videoPath, int fromProviderState, Throwable throwable);

    void onVideoRenderFrameBegin();

    void onVideoRenderFrameEnd();

    MediaMuxerListener getMediaMuxerTracker();
}
