/*
 * Frame layout base for floating cards; it places itself in a window through a HoverWindowManager
 * created on demand and receives drag and tap gestures from DragTouchHelper. Its gesture callbacks
 * do nothing and canDrag refuses every direction, so subclasses override the ones they need, and
 * initView must run before any gesture arrives.
 */
package com.zalnotra.android.interaction.shake.ui.component;

import android.content.Context;
import android.taobao.windvane.cache.g_2;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.zalnotra.android.exchange.ui.component.IDragger;
import com.zalnotra.android.interaction.shake.ui.mission.DragTouchHelper;
import com.zalnotra.android.interaction.shake.ui.component.view.HoverWindowManager;

public class BaseHoverView extends FrameLayout implements DragDirectionFilter, HoverGestureListener {
  protected HoverWindowManager hoverWindow;

  public BaseHoverView(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  public boolean canDrag(IDragger.Direction direction) {
    return false;
  }

  @Override
  public void onDrag(float offset) {
  }

  @Override
  public void onDragEnd(float velocity) {
  }

  @Override
  public boolean onRelease(float velocity) {
    return false;
  }

  @Override
  public void onTap() {
  }

  public boolean attachToWindow(int x, int y) {
    g_2.r("IR-HoverView", "attachToWindow:" + this);
    // The manager is created on the first attach and reused, so calling removeFromWindow before
    // any attach does nothing.
    if (hoverWindow == null) {
      hoverWindow = new HoverWindowManager();
    }
    return hoverWindow.addView(x, y, this);
  }

  public final void initView() {
    // Passes this view in all three roles that the helper takes, so it is the touched view and
    // also gets the gesture callbacks.
    new DragTouchHelper(getContext()).attach(this, this, this);
  }

  public void removeFromWindow() {
    g_2.r("IR-HoverView", "removeFromWindow:" + this);
    if (hoverWindow != null) {
      hoverWindow.removeView(this);
    }
  }
}
