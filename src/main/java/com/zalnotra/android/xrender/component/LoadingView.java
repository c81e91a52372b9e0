/*
 * Layout holding a centred LazLoadingBar. show and hide start and stop its loading, and a string
 * overload sets the background colour through a parse helper.
 */
package com.zalnotra.android.xrender.component;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalnotra.android.uikit.view.LazLoadingBar;

public final class LoadingView extends FrameLayout {

  @NonNull
  private LazLoadingBar loadingBar;

  public LoadingView(@NonNull Context context) {
    super(context);

    // As a non-clickable view, the overlay does not consume taps itself.
    setClickable(false);

    loadingBar = new LazLoadingBar(getContext(), null);
    LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    layoutParams.gravity = Gravity.CENTER;
    addView(loadingBar, layoutParams);
  }

  public final void show() {
    loadingBar.startLoading();
  }

  public final void hide() {
    loadingBar.stopLoading();
  }

  public void setBackgroundColor(@Nullable String backgroundColor) {
    // The string and the fallback 0xb3000000 go through a parse helper, and the resulting int goes
    // to the int overload of setBackgroundColor.
    setBackgroundColor( com.alibaba.android.dingtalk.diagnosis.utils.TradeUtils.parseColorOrDefault(backgroundColor, 0xb3000000) );
  }
}
