/*
 * Placeholder item view that inflates the loading placeholder layout into itself when it is
 * constructed. The inflated views are attached as its children, so no further setup is needed.
 */
package com.zalnotra.android.search.uikit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.zaldelio.android.R;

public class ProductSkeletonItemView extends FrameLayout {

  public ProductSkeletonItemView(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);

    LayoutInflater.from(getContext()).inflate(R.layout.las_loading_placeholder_item, this);
  }
}
