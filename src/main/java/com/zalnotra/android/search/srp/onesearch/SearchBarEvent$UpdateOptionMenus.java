package com.zalnotra.android.search.srp.onesearch;

import android.view.Menu;

/**
 * Holds the Menu reference itself, so receivers act on that same menu object.
 */
public class SearchBarEvent$UpdateOptionMenus {

  public Menu menu;
}
