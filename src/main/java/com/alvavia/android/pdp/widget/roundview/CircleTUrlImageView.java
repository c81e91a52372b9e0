/*
 * Image view whose picture and border are clipped to rounded corners, each corner's radius set to
 * half the shorter side. Each draw opens a layer on the helper, lets the parent draw, then masks
 * the corners and strokes the border. onSizeChanged feeds the helper the sizes that the mask uses.
 */
package com.alvavia.android.pdp.widget.roundview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alvavia.android.pdp.widget.roundview.core.RoundRectHelper;
import com.zalnotra.android.uikit.view.image.TUrlImageView;

public class CircleTUrlImageView extends TUrlImageView {
  private final RoundRectHelper roundHelper = new RoundRectHelper();

  public CircleTUrlImageView(@NonNull Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }


  public CircleTUrlImageView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, -1);
    roundHelper.init(context, attrs, this);
    roundHelper.enableAutoRadius();
  }

  @Override
  public final void draw(Canvas canvas) {
    try {
      roundHelper.beginLayer(canvas);
      super.draw(canvas);
      // Runs after super.draw so the mask covers what the parent drew. It also restores the layer
      // that beginLayer saved.
      roundHelper.drawRound(canvas, getDrawableState());
    } catch (Exception e) {
    }
  }

  @Override
  protected final void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    // Because auto radius is on, a 200x120 size makes every corner radius 60 before the next draw.
    roundHelper.onSizeChanged(w, h);
  }
}
