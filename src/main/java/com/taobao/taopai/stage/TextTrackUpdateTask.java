/*
 * Runnable that hands a text track array to the compositor and, when a tracker exists and the
 * array is non-empty, tells the tracker that tracks were set.
 */
package com.taobao.taopai.stage;

import com.taobao.tixel.dom.v1.TextTrack;

final class TextTrackUpdateTask implements Runnable {
    final LegacyCompositorImpl compositor;
    final TextTrack[] tracks;

    TextTrackUpdateTask(final LegacyCompositorImpl compositor, final TextTrack[] tracks) {
        this.compositor = compositor;
        this.tracks = tracks;
    }

    @Override
    public void run() {
        compositor.setTextTracks(this.tracks);
        if(compositor.compositorTracker!=null&&tracks!=null && tracks.length!=0){
            compositor.compositorTracker.onTextTracksSet();
        }

    }
}
