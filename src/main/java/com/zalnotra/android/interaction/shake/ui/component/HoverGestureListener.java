/*
 * Callbacks a draggable hover view receives for drags, releases, drag ends and taps.
 */
package com.zalnotra.android.interaction.shake.ui.component;

public interface HoverGestureListener {
  void onDrag(float offset);

  boolean onRelease(float offset);

  void onDragEnd(float velocity);

  void onTap();
}
