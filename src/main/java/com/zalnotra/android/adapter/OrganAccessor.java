/*
 * Contract for two yes/no checks: one on a Uri, one without arguments.
 */
package com.zalnotra.android.adapter;

import android.net.Uri;

public interface OrganAccessor {
  boolean isPassToSearch(Uri uri);
  boolean isOrganAllowed();
}
