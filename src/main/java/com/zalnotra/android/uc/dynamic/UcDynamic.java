/*
 * Returns a fixed text string from one instance method.
 */
package com.zalnotra.android.uc.dynamic;

public class UcDynamic {

  public String getText(){
    return "test text";
  }
}
