package com.zalnotra.live.fans.view;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

/**
 * Native view the live room's web layer embeds as "live-empty": a transparent placeholder that
 * keeps its place in the page while the video below it shows through.
 */
public class LiveEmptyView extends View {
  public LiveEmptyView(Context context) {
    super(context);
    // Transparent so the video below shows through while the view keeps its place.
    setBackgroundColor(Color.TRANSPARENT);
  }
}
