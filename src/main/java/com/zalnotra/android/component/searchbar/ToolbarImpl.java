/*
 * Toolbar variant whose menu setup strips the default look. After the base sets up the menu, it
 * applies theme colors, removes the background and hides the navigation icon.
 */
package com.zalnotra.android.component.searchbar;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;

import com.zalnotra.android.base.LazToolbar;

public class ToolbarImpl extends LazToolbar {

  public ToolbarImpl(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs, -1);
  }

  @Override
  public final void initWithDefaultMenu(LazToolbar.ToolbarListener listener) {
    super.initWithDefaultMenu(listener);
  }

  @Override
  public final void initWithMenu(LazToolbar.ToolbarListener listener, int menu) {
    super.initWithMenu(listener, menu);
    // These calls run after super, so they replace whatever the base set during menu setup.
    applyThemeColors();
    ViewCompat.setBackground(this, null);
    setCustomNavigationIcon(ENavIcon.NONE);
    setNavigationIcon(null);
  }
}
