/*
 * Parses a colour string and applies it as the page background. The presenter posts it to the UI
 * thread, and it reads the widget from the presenter only when it runs.
 */
package com.zalnotra.android.search.dx;

import android.graphics.Color;

import com.zalnotra.android.search.utils.SearchLogger;

final class ColorParseTask implements Runnable {

  final DxPagePresenter presenter;
  final String colorString;

  ColorParseTask(DxPagePresenter presenter, String colorString) {
    this.presenter = presenter;
    this.colorString = colorString;
  }

  @Override
  public final void run() {
    DxPageWidget widget = presenter.getWidget();
    // If parsing throws, -1 is kept and still applied, which matches the default the log line
    // reports.
    int color = -1;
    try {
      color = Color.parseColor(colorString);
    } catch (Throwable e) {
      SearchLogger.error("ColorUtils",
          "parseColor, parse color error. parsedColor: " + colorString + ", defColor: -1");
    }
    widget.setBackgroundColor(color);
  }
}
