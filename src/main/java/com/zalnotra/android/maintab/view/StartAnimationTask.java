/*
 * Posted by startBubbleAnimation; it starts the tab's bubble animator unless cancelBubbleAnimation
 * cleared it in the meantime, and swallows any exception.
 */
package com.zalnotra.android.maintab.view;

/*package*/ final class StartAnimationTask implements Runnable {
  final MainTab tab;

  /*package*/ StartAnimationTask(MainTab mainTab) {
    this.tab = mainTab;
  }

  @Override public final void run() {
    try {
      if (tab.bubbleAnimator != null) {
        tab.bubbleAnimator.start();
      }
    } catch (Exception e) {
      // silent
    }
  }
}
