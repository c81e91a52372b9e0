/*
 * Concrete row holder; adds only a package-private constructor to BaseViewHolder2.
 */
package com.zalnotra.userauthorize.authorize.adapter;

import android.view.View;

public final class ItemViewHolder extends BaseViewHolder2 {
  ItemViewHolder(View view) {
    super(view);
  }
}
