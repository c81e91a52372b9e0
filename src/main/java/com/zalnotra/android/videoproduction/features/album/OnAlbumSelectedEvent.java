/*
 * Carries a tapped selectable video from AlbumVH to AlbumActivity over Bus.
 */
package com.zalnotra.android.videoproduction.features.album;

public class OnAlbumSelectedEvent {
    public final VideoInfo videoInfo;

    public OnAlbumSelectedEvent(VideoInfo videoInfo) {
        this.videoInfo = videoInfo;
    }
}
