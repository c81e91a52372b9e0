/*
 * Lets a view decide which drag directions its gesture handling accepts.
 */
package com.zalnotra.android.interaction.shake.ui.component;

import com.zalnotra.android.exchange.ui.component.IDragger;

public interface DragDirectionFilter {
  boolean canDrag(IDragger.Direction direction);
}
