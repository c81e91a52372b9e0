package com.zalnotra.relationship.view;

/**
 * Holds the nested types that callers name as Level2CommentListFooterVH.X.
 */
public final class Level2CommentListFooterVH {
    /**
     * Never instantiated; the class only holds the nested enum.
     */
    private Level2CommentListFooterVH() {
    }

    /**
     * Loading states for the footer of a second-level comment list.
     */
    public enum LodingState {
      LOADING,
      LOADING_COMPLETE,
      LOADING_END,
      LOADING_NON
    }
}
