/*
 * Handles a successful image load by putting the drawable into the view and dispatching the
 * owner's path event. For animated drawables with a configured delay, it posts an
 * AnimatedDrawableStarter to the view, to run after that delay.
 */
package com.zalnotra.android.xrender.component;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.taobao.phenix.animate.AnimatedImageDrawable;
import com.taobao.phenix.intf.event.PhenixEvent;
import com.taobao.phenix.intf.event.SuccPhenixEvent;

final class ImageSuccessListener implements com.taobao.phenix.intf.event.a_2 {

  final ImageView view;
  final ImageComponent owner;

  ImageSuccessListener(ImageComponent owner, ImageView imageView) {
    this.owner = owner;
    this.view = imageView;
  }

  @Override
  public final boolean onHappen(PhenixEvent successEvent) {
    boolean consumed = false;

    SuccPhenixEvent event = (SuccPhenixEvent) successEvent;

    BitmapDrawable drawable = event.getDrawable();
    // Returns false without touching the view when there is no drawable or when the event's b()
    // check is true.
    if ( drawable != null && !event.b() ) {
      if ( drawable instanceof AnimatedImageDrawable ) {
        AnimatedImageDrawable animatedImageDrawable = (AnimatedImageDrawable) drawable;
        // The owner's delay is used in milliseconds; with 0 or less, no starter is posted.
        if ( owner.componentDsl.delay > 0 ) {
          animatedImageDrawable.k();
          view.postDelayed(
              new AnimatedDrawableStarter(animatedImageDrawable),
              owner.componentDsl.delay
          );
        }
      }

      view.setImageDrawable(drawable);

      owner.dispatchEvent(owner.componentDsl.path);

      consumed = true;
    }

    return consumed;
  }

}
