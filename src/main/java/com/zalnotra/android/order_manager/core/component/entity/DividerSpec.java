/*
 * Serializable divider settings: height defaults to 1.0f, while background resource id and all
 * four margins default to 0.
 */
package com.zalnotra.android.order_manager.core.component.entity;

import java.io.Serializable;

public class DividerSpec implements Serializable {
  public float height = 1.0f;
  public int bgResId = 0;

  public int leftMargin = 0;
  public int rightMargin = 0;
  public int topMargin = 0;
  public int bottomMargin = 0;
}
