package com.zalnotra.android.component.recommend.remote;

/**
 * Holds no state; it is passed to each task as is.
 */
public final class RecommendRequestHolder {
}
