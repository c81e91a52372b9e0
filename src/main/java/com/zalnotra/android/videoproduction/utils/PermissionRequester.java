/*
 * Asks the system for the given permissions with request code 125, which
 * onRequestPermissionsResult of the passed Activity receives back.
 */
package com.zalnotra.android.videoproduction.utils;

import android.app.Activity;

public final class PermissionRequester {

  public static void requestPermissions(Activity fragment, String[] permissions) {
    fragment.requestPermissions(permissions, 125);
  }
}
