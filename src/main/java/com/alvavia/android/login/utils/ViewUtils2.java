/*
 * Null-tolerant setters for a TextView's text and a View's visibility; a null view makes either
 * call do nothing.
 */
package com.alvavia.android.login.utils;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

public final class ViewUtils2 {
  public static void setTextSafely(@Nullable TextView textView, String text) {
    if (textView == null) {
      return;
    }
    textView.setText(text);
  }

  public static void setVisibilitySafely(int visibility, @Nullable View view) {
    if (view == null) {
      return;
    }
    view.setVisibility(visibility);
  }
}
