/*
 * Activity whose getCMLPage returns null, so no page is attached.
 */
package com.zalnotra.android.chameleon.page.core;

public class CMLPageActivity extends CMLPageActivityBase {
  
  @Override
  public CMLPage getCMLPage() {
    return null;
  }
}
