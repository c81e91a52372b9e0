/*
 * Runnable posted by the image success listener after the configured delay; it holds one animated
 * drawable and calls its method when run.
 */
package com.zalnotra.android.xrender.component;

import com.taobao.phenix.animate.AnimatedImageDrawable;

final class AnimatedDrawableStarter implements Runnable {

  final AnimatedImageDrawable drawable;

  AnimatedDrawableStarter(AnimatedImageDrawable drawable) {
    this.drawable = drawable;
  }

  @Override
  public final void run() {
    drawable.j();
  }

}
