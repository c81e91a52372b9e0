/*
 * Callback contract for video playback progress, completion and seek events.
 */
package com.alvavia.android.pdp.sections.gallery;

public interface GalleryPlaybackListener {

    void onProgress(float progress);

    void onComplete();

    void onSeek(float progress);

}
