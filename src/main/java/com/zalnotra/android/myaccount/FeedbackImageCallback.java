/*
 * Turns a BitmapLoader ready callback into a call to the static
 * LazUserFeedbackActivity.onSavedPhotoLoaded. The activity, image view, file path and two views
 * are captured when the callback is constructed and stored in final fields. They are then handed
 * back unchanged together with the loader's string and bitmap.
 */
package com.zalnotra.android.myaccount;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.zalnotra.android.myaccount.utils.BitmapLoader.BitmapReadyCallback;

public final class FeedbackImageCallback implements BitmapReadyCallback {
  public final LazUserFeedbackActivity activity;
  public final ImageView imageView;
  public final String filePath;
  public final View firstView;
  public final View secondView;

  public FeedbackImageCallback(LazUserFeedbackActivity activity, ImageView imageView, String filePath, View firstView, View secondView) {
    this.activity = activity;
    this.imageView = imageView;
    this.filePath = filePath;
    this.firstView = firstView;
    this.secondView = secondView;
  }

  @Override
  public final void onBitmapReady(Bitmap bitmap, String str) {
    // Argument order differs from this method's own: the captured fields come first, then str,
    // then bitmap.
    LazUserFeedbackActivity.onSavedPhotoLoaded(this.activity, this.imageView, this.filePath, this.firstView, this.secondView, str, bitmap);
  }
}
