/*
 * An immutable holder for a navigation entry's key, title and optional icon; the class is marked
 * deprecated.
 */
package com.zalnotra.core.constants;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

@Deprecated
public final class NavItem {
  private final String key;
  private final String title;
  private final Drawable icon;

  /**
   * The nullability annotations are not checked at run time, so values are stored exactly as
   * passed.
   */
  public NavItem(@NonNull String key, @NonNull String title, @Nullable Drawable icon) {
    this.key = key;
    this.title = title;
    this.icon = icon;
  }

  @NonNull
  public final String getTitle() {
    return this.title;
  }

  public final Drawable getIcon() {
    return this.icon;
  }

  @NonNull
  public final String getKey() {
    return this.key;
  }
}
