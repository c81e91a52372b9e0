package com.zalnotra.aios.base.toolbar;

/**
 * The style integer matches TitleData.layoutType: 0 text, 1 image, 2 text plus image.
 */
public enum TitleLayout$LayoutStyle {
  text(0),
  image(1),
  text_image(2);

  public final int style;

  TitleLayout$LayoutStyle(int style) {
    this.style = style;
  }
}
