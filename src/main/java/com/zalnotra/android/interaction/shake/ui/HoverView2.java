/*
 * Contract between a floating card and its presenter: the presenter calls show and dismiss, and
 * the card reports gestures back through the listener.
 */
package com.zalnotra.android.interaction.shake.ui;

import android.content.Context;

import com.zalnotra.android.interaction.shake.bean.Reminder;

public interface HoverView2 {

  void show(Reminder reminder, HoverViewListener listener);

  void dismiss();

  Context getContext();

  interface HoverViewListener{
    void onClick();

    void onCloseClick();

    void onReleaseTo(float x, float y);

    void onShow();

    void onSlideClose();
  }
}
