/*
 * Touch listener that moves focus onto the holder's content view and clears focus from whichever
 * of its children held it. It returns false, so the touch is not consumed and still reaches other
 * handlers.
 */
package com.zalnotra.android.search.uikit;

import android.view.MotionEvent;
import android.view.View;

final class ErrorViewTouchListener implements View.OnTouchListener {

  final ErrorViewHolder holder;

  ErrorViewTouchListener(ErrorViewHolder holder) {
    this.holder = holder;
  }

  @Override
  public final boolean onTouch(View v, MotionEvent event) {
    holder.contentView.requestFocus();
    if (holder.contentView.getFocusedChild() != null) {
      holder.contentView.getFocusedChild().clearFocus();
    }
    return false;
  }
}
