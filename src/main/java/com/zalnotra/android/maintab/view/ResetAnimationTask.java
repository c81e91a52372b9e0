/*
 * Posted 2000 ms after updateFreeShipping starts the cart Lottie; it stops that icon and rewinds
 * it to progress 0.
 */
package com.zalnotra.android.maintab.view;

/*package*/ final class ResetAnimationTask implements Runnable {
  final MainTab mainTab;

  /*package*/ ResetAnimationTask(CartTab cartTab) {
    mainTab = cartTab;
  }

  @Override public final void run() {
    mainTab.lottieIconView.cancelAnimation();
    mainTab.lottieIconView.setProgress(0);
  }
}
