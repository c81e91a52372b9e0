/*
 * Two enums each pair a constant with a fixed value: layout styles carry int codes 0 to 2, and
 * text weights carry their own names as strings.
 */
package com.zalnotra.aios.base.toolbar;

/**
 * Holds the nested types that callers name as TitleLayout.X.
 */
public final class TitleLayout {
    /**
     * The private constructor keeps this holder from being instantiated.
     */
    private TitleLayout() {
    }

    public enum LayoutStyle {
      text(0),
      image(1),
      text_image(2);

      public final int style;

      LayoutStyle(int style) {
        this.style = style;
      }
    }

    public enum TextWeight {
      bold("bold"),
      lighter("lighter"),
      bolder("bolder"),
      ;

      public final String weight;

      TextWeight(String weightName) {
        this.weight = weightName;
      }
    }
}
