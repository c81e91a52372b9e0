/*
 * Declares only the Direction enum, which names the four screen edges.
 */
package com.zalnotra.android.interaction.shake.ui.component;

public interface IDragger {

    enum Direction {
      LEFT,
      RIGHT,
      TOP,
      BOTTOM
    }
}
