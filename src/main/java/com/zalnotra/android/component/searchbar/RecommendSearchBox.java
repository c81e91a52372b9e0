/*
 * Concrete recommend search box that supplies a fixed deep link to its base. Its constructors
 * cover XML inflation (passing 0 to the base), XML inflation with an explicit style, and creation
 * in code with a style and no attributes.
 */
package com.zalnotra.android.component.searchbar;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

/**
 * Search box with recommend keyword.
 */
public class RecommendSearchBox extends BaseRecommendSearchBox {

  private static final String DEEP_LINK_URL = "shopapp://native.m.shop.example/searchdoor";

  public RecommendSearchBox(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs, 0);
  }

  public RecommendSearchBox(Context context, @Nullable AttributeSet attrs, SearchBoxStyle style) {
    super(context, attrs, style);
  }

  public RecommendSearchBox(Context context, SearchBoxStyle style) {
    super(context, null, style);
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

  public RecommendSearchBox() {
    super(null, null);
    throw null;
  }

}
