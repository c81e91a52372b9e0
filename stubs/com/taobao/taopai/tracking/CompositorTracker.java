// Stand-in for the compositor's effect tracker (com.taobao.taopai.tracking.CompositorTracker): hears which
// effects a compositor applied; each hook does nothing unless a tracker overrides it.
package com.taobao.taopai.tracking;

public interface CompositorTracker {
    default void onFilterApplied() {
    }

    default void onStickerApplied() {
    }

    default void onSkinBeautifierApplied() {
    }

    default void onFaceShaperApplied() {
    }

    default void onTextTracksSet() {
    }

    default void onEffectTrackGroupSet() {
    }
}
