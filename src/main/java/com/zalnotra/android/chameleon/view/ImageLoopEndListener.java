/*
 * Animated-loop callback that, when a(int) receives a loop count of zero, passes the stored
 * success event to the view's animationListener (if one is set) and then removes itself from the
 * drawable, so the end event is sent at most once per attachment.
 */
package com.zalnotra.android.chameleon.view;

import android.graphics.drawable.BitmapDrawable;

import com.taobao.phenix.animate.AnimatedImageDrawable;
import com.taobao.phenix.animate.AnimatedLoopListener;
import com.taobao.phenix.intf.event.SuccPhenixEvent;

final class ImageLoopEndListener implements AnimatedLoopListener {
  final CommonDinamicImageView view;
  final SuccPhenixEvent event;
  final BitmapDrawable drawable;

  ImageLoopEndListener(CommonDinamicImageView view, SuccPhenixEvent event,BitmapDrawable drawable) {
    this.view = view;
    this.event = event;
    this.drawable = drawable;
  }

  @Override
  public final void a(int loopCount) {
    // Only a zero count triggers anything. The stored drawable must really be an
    // AnimatedImageDrawable, because the listener is removed through that cast.
    if(loopCount == 0) {
      if(this.view.animationListener != null) {
        this.view.animationListener.onAnimationEnd(this.event);
      }
      ((AnimatedImageDrawable)drawable).setAnimatedLoopListener(null);
    }

  }
}
