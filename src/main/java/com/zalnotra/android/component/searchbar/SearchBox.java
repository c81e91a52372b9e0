/*
 * Search box over BaseSearchBox that supplies a fixed deep link. It can be inflated from XML or
 * built in code with a style.
 */
package com.zalnotra.android.component.searchbar;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

public class SearchBox extends BaseSearchBox {

  private static final String DEEP_LINK_URL = "shopapp://native.m.shop.example/searchdoor";

  public SearchBox(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs, 0);
  }

  public SearchBox(Context context, SearchBoxStyle style) {
    super(context, style);
  }

  @Override
  public String getDeepLink() {
    return DEEP_LINK_URL;
  }

  @Deprecated
  @Override
  public void setType(int type) {
    if (type <= CommonStyle.ThreeIconSeparate.ordinal()) {
      CommonStyle.Default.ordinal();
    }
  }

  public enum CommonStyle {
    Default,
    Normal,
    Primary,
    ThreeIconSeparate
  }

}
