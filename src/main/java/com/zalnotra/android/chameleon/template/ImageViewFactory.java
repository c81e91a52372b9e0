/*
 * Connects DXImageWidgetNode image options to TUrlImageView: b creates the view, and a sets its
 * URL, auto-size flag and success listener from the option.
 */
package com.zalnotra.android.chameleon.template;

import android.content.Context;
import android.widget.ImageView;

import com.zalnotra.android.uikit.view.image.TUrlImageView;
import com.taobao.android.dinamicx.widget.DXImageWidgetNode;
import com.taobao.android.dinamicx.widget.a0_2;

final class ImageViewFactory implements a0_2 {

  @Override
  public final void a(ImageView imageView, String resourceId, DXImageWidgetNode.ImageOption imageOption) {

      // The view must be a TUrlImageView, such as one made by b; otherwise the cast throws
      // ClassCastException.
      TUrlImageView tUrlImageView = (TUrlImageView) imageView;

      // The URL is set only when the option asks for it; otherwise the view keeps whatever URL it
      // already had.
      if (imageOption.isNeedSetImageUrl) {
          tUrlImageView.setImageUrl(resourceId);
      }

      // Auto size is skipped exactly when the option marks the image as animated.
      tUrlImageView.setSkipAutoSize(imageOption.animated);
      // Without an option listener, null is passed to succListener; otherwise a new
      // ImageSuccessListener forwards the drawable to that listener.
      ImageSuccessListener imageSuccessListener= imageOption.listener == null ? null : new ImageSuccessListener(imageOption);
      tUrlImageView.succListener(imageSuccessListener);
  }


  @Override
  public final ImageView b(Context context) {
    // Returns a TUrlImageView, the type that a casts its view to.
    return new TUrlImageView(context);
  }
}
