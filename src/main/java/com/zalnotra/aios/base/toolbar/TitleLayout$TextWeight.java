package com.zalnotra.aios.base.toolbar;

/**
 * The weight string is what a titleWeight config value is compared against.
 */
public enum TitleLayout$TextWeight {
  bold("bold"),
  lighter("lighter"),
  bolder("bolder"),
  ;

  public final String weight;

  TitleLayout$TextWeight(String weightName) {
    this.weight = weightName;
  }
}
