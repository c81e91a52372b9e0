package com.zalnotra.relationship.view;

/**
 * Loading states for the footer of a second-level comment list.
 */
public enum Level2CommentListFooterVH$LodingState {
  LOADING,
  LOADING_COMPLETE,
  LOADING_END,
  LOADING_NON
}
