/*
 * Hides the quantity badge of a PromptImageView when run; ClickEventHandler posts it with a delay,
 * and any exception, such as a null badge, is ignored.
 */
package com.zalnotra.android.chameleon.template.dinamic.event;

import android.view.View;

import com.zalnotra.android.chameleon.template.dinamic.view.PromptImageView;

final class HideRedDotRunnable implements Runnable {
  final PromptImageView target;

  HideRedDotRunnable(PromptImageView promptImageView) {
    target = promptImageView;
  }

  @Override
  public final void run() {
    try {
      target.getQuantity().setVisibility(View.GONE);
    } catch (Exception e) {
    }
  }
}
