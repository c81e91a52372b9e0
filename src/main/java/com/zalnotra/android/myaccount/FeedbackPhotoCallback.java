/*
 * Turns a BitmapLoader ready callback into a call to the static
 * LazUserFeedbackActivity.onAlbumPhotoLoaded. The activity, image view and two views are captured
 * at construction, with no file path. They are passed back followed by the loader's string and
 * bitmap.
 */
package com.zalnotra.android.myaccount;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.zalnotra.android.myaccount.utils.BitmapLoader.BitmapReadyCallback;

public final class FeedbackPhotoCallback implements BitmapReadyCallback {
  public final LazUserFeedbackActivity activity;
  public final ImageView imageView;
  public final View firstView;
  public final View secondView;

  public FeedbackPhotoCallback(LazUserFeedbackActivity activity, ImageView imageView, View firstView, View secondView) {
    this.activity = activity;
    this.imageView = imageView;
    this.firstView = firstView;
    this.secondView = secondView;
  }

  @Override
  public final void onBitmapReady(Bitmap bitmap, String str) {
    // Captured fields go first, then str before bitmap, the reverse of this method's parameter
    // order.
    LazUserFeedbackActivity.onAlbumPhotoLoaded(this.activity, this.imageView, this.firstView, this.secondView, str, bitmap);
  }
}
