/*
 * Reads the parcelable stored under the "recommendAddress" key from an Intent or a Bundle. It
 * picks the getter by the running SDK level, so the typed form is used on API 33 and above.
 */
package com.alvavia.android.address.utils;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

/**
 * Reads the "recommendAddress" parcelable, using the typed getters
 * getParcelable(String, Class) from API 33 on.
 */
@SuppressWarnings("deprecation")
public final class RecommendAddressExtras
{
  public static Object getRecommendAddressFromIntent(
      Intent intent,
      Class<?> deprecatedType
  ) {
    // Below API 33 the untyped getter is used and the class argument is ignored.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
      return intent.getParcelableExtra("recommendAddress");
    } else {
      return intent.getParcelableExtra("recommendAddress", deprecatedType);
    }
  }

  public static Object getRecommendAddressFromBundle(
      Class<?> deprecatedType,
      Bundle args
  ) {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
      return args.getParcelable("recommendAddress");
    } else {
      return args.getParcelable("recommendAddress", deprecatedType);
    }
  }
}
