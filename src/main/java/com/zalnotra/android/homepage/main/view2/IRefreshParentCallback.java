package com.zalnotra.android.homepage.main.view2;

/**
 * for laz home notice
 */
public interface IRefreshParentCallback {

    /**
     * Implemented by the home view so the swipe layout can report pull progress and ask whether
     * content is at top.
     */
    void onPullRelease();

    void onPullOffset(float offset);

    boolean isAtTop();
}
