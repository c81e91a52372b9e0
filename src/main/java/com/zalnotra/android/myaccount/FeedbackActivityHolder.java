/*
 * Holds one LazUserFeedbackActivity reference, fixed when the holder is constructed.
 */
package com.zalnotra.android.myaccount;

public final class FeedbackActivityHolder {
  public final LazUserFeedbackActivity activity;

  public FeedbackActivityHolder(LazUserFeedbackActivity activity) {
    this.activity = activity;
  }
}
