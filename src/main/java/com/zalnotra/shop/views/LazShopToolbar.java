/*
 * Toolbar that replaces the overflow menu icon with the shop's own drawable.
 */
package com.zalnotra.shop.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.zalnotra.android.base.LazToolbar;
import com.zaldelio.android.R;

public class LazShopToolbar extends LazToolbar {

  public LazShopToolbar(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
  }

  @Nullable
  @Override
  public Drawable getOverflowIcon() {
    // If loading the drawable throws, the inherited overflow icon is returned instead.
    try {
      return getContext().getResources().getDrawable(R.drawable.laz_shop_more_icon);
    }
    catch (Exception e) {
      return super.getOverflowIcon();
    }
  }
}
