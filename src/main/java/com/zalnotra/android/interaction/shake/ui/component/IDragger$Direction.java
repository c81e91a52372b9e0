package com.zalnotra.android.interaction.shake.ui.component;

/**
 * Directions a drag may be tested against in canDrag.
 */
public enum IDragger$Direction {
  LEFT,
  RIGHT,
  TOP,
  BOTTOM
}
