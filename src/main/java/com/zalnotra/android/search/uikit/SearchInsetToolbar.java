/*
 * Toolbar that grows by the extra amount in JsBridgeUtils.spareValue. The amount is added both to
 * its top padding at construction and to its height at every measure.
 */
package com.zalnotra.android.search.uikit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.zalnotra.android.base.LazToolbar;

public class SearchInsetToolbar extends LazToolbar {

  public SearchInsetToolbar(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs, -1);
    setPadding(getPaddingLeft(), getPaddingTop() + android.taobao.windvane.extra.jsbridge.JsBridgeUtils.spareValue,
        getPaddingRight(), getPaddingBottom());
  }

  @Override
  protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    ViewGroup.LayoutParams params = getLayoutParams();
    if (params != null) {
      // With layout params present, the height is forced EXACTLY. It uses the params height, or 48
      // pixels when that is zero or a negative constant such as wrap_content, plus the extra
      // amount; an extra of 20 gives 68. Without params, the parent's spec is passed on unchanged.
      int newHeight = params.height > 0 ? params.height : 48;
      newHeight += android.taobao.windvane.extra.jsbridge.JsBridgeUtils.spareValue;
      heightMeasureSpec = MeasureSpec.makeMeasureSpec(newHeight, MeasureSpec.EXACTLY);
    }
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
  }
}
