/*
 * Keeps an oval ShapeDrawable, filled light grey and raised by 4 dp, as its background.
 * setBackgroundColor recolours that oval in place instead of replacing it. The start and end
 * callbacks pass the view's current animation to the listener.
 */
package com.zalnotra.msg.ui.view.refresh;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.view.animation.Animation;
import android.widget.ImageView;

import androidx.core.view.ViewCompat;

/**
 * ImageView with an elevated circular background that forwards its animation
 * start and end events to an optional listener.
 */
final class CircleImageView extends ImageView {

  private Animation.AnimationListener animationListener;

  public CircleImageView(Context context) {
    super(context);

    // Elevation is set in pixels, so 4 dp on a screen with density 2.0 becomes 8 px.
    final float density = getContext().getResources().getDisplayMetrics().density;
    ShapeDrawable circle;
    circle = new ShapeDrawable(new OvalShape());
    ViewCompat.setElevation(this, 4 * density);
    // Default opaque ARGB fill, used until setBackgroundColor changes it.
    circle.getPaint().setColor(0xfffafafa);
    setBackgroundDrawable(circle);
  }

  public final void setAnimationListener(Animation.AnimationListener listener) {
    animationListener = listener;
  }
  @Override
  public final void onAnimationEnd() {
    super.onAnimationEnd();
    if (animationListener != null) {
      // getAnimation() supplies the Animation argument that the listener interface expects.
      animationListener.onAnimationEnd(getAnimation());
    }
  }
  @Override
  public final void onAnimationStart() {
    super.onAnimationStart();
    if (animationListener != null) {
      animationListener.onAnimationStart(getAnimation());
    }
  }


  @Override
  protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
  }
  @Override
  public final void setBackgroundColor(int colorRes) {
    // The argument is a colour resource id, not a colour value; it is resolved through
    // Resources.getColor and applied to the oval's paint. If the background is no longer a
    // ShapeDrawable, the call does nothing.
    if (getBackground() instanceof ShapeDrawable) {
      final Resources res = getResources();
      ((ShapeDrawable) getBackground()).getPaint().setColor(res.getColor(colorRes));
    }
  }

}
