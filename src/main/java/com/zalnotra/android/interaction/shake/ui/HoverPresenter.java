/*
 * Contract for showing a reminder as a floating card and removing it again.
 */
package com.zalnotra.android.interaction.shake.ui;

import android.content.Context;

import androidx.annotation.Nullable;

import com.zalnotra.android.interaction.shake.bean.Reminder;

public interface HoverPresenter {

  void show(Context context, Reminder reminder);

  /**
   * The context may be null; HoverPresenterImpl does not read it.
   */
  void release(@Nullable Context context);
}
