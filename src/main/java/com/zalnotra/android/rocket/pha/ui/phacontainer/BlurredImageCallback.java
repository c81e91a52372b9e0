/*
 * Shows a blurred bitmap produced by ImageBlur in an ImageView, wrapping it in a BitmapDrawable
 * bound to the view's resources.
 */
package com.zalnotra.android.rocket.pha.ui.phacontainer;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.zalnotra.android.rocket.pha.core.utils.ImageBlur;

final class BlurredImageCallback implements ImageBlur.BlurCallback {
  final ImageView target;
  final BitmapDrawable drawable;

  BlurredImageCallback(ImageView target, BitmapDrawable drawable) {
    this.target = target;
    this.drawable = drawable;
  }

  @Override
  public final void onBlurred(@NonNull Bitmap recycledBitmap) {
    try {
      target.setImageDrawable(new BitmapDrawable(target.getContext().getResources(), recycledBitmap));
    } catch (Exception e) {
      // If wrapping or setting the blurred image fails, the unblurred drawable given at
      // construction is shown instead, and a second failure is swallowed.
      try {
        target.setImageDrawable(drawable);
      } catch (Exception e2) {
        // ignore
      }
    }
  }
}
