/*
 * Runnable that applies an effect track group to the compositor and notifies the tracker only when
 * a tracker exists and the group has child nodes.
 */
package com.taobao.taopai.stage;

import com.taobao.tixel.dom.v1.TrackGroup;

final class TrackGroupUpdateTask implements Runnable {
    final LegacyCompositorImpl compositor;
    final TrackGroup group;

    TrackGroupUpdateTask(final LegacyCompositorImpl compositor, final TrackGroup group) {
        this.compositor = compositor;
        this.group = group;
    }

    @Override
    public void run() {
        compositor.setEffectTrackGroup(this.group);
        if(compositor.compositorTracker!=null&&group!=null && group.hasChildNodes()){
            compositor.compositorTracker.onEffectTrackGroupSet();
        }
    }
}
