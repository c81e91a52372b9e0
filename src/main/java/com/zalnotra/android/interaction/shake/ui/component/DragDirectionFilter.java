package com.zalnotra.android.interaction.shake.ui.component;

/**
 * Decides which drag directions a hover view accepts.
 */
public interface DragDirectionFilter {
  boolean canDrag(IDragger$Direction direction);
}
