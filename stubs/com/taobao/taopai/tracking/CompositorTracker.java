// Stand-in for the compositor's effect tracker (com.taobao.taopai.tracking.CompositorTracker): hears which
// effects a compositor applied; each hook hands over to the matching record* method, which does nothing
// unless a tracker overrides it.
package com.taobao.taopai.tracking;

public interface CompositorTracker {
    default void onFilterApplied() {
        recordFilter();
    }

    default void onStickerApplied() {
        recordSticker();
    }

    default void onSkinBeautifierApplied() {
        recordBeauty();
    }

    default void onFaceShaperApplied() {
        recordFace();
    }

    default void onTextTracksSet() {
        recordText();
    }

    default void onEffectTrackGroupSet() {
        recordEffect();
    }

    default void recordFilter() {
    }

    default void recordSticker() {
    }

    default void recordBeauty() {
    }

    default void recordFace() {
    }

    default void recordText() {
    }

    default void recordEffect() {
    }
}
