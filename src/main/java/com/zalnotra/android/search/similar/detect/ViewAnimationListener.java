/*
 * Ends a DetectView transition by resetting its animation mode to static, notifying the edit
 * callback if one is set, then redrawing.
 */
package com.zalnotra.android.search.similar.detect;

import android.view.animation.Animation;

final class ViewAnimationListener implements Animation.AnimationListener {
   final DetectView view;

   ViewAnimationListener(DetectView view) {
      this.view = view;
   }

   @Override
   public final void onAnimationEnd(Animation animation) {
      // Mode 0 makes onDraw show the final frame without the transition.
      this.view.animationMode = 0;
      if (this.view.callback != null) {
         this.view.callback.onAnimationEnd();
      }

      this.view.invalidate();
   }

   @Override
   public final void onAnimationRepeat(Animation animation) {
   }

   @Override
   public final void onAnimationStart(Animation animation) {
   }
}
