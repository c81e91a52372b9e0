/*
 * A FlexboxLayout subclass for range filter options. It declares a setter for an
 * OptionClickListener and the listener interface itself. Its constructor only delegates to
 * FlexboxLayout and performs two dimension lookups.
 */
package com.zalnotra.aios.base.filter.ui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.flexbox.FlexboxLayout;
import com.zaldelio.android.R;

public class RangeFilterOptionView extends FlexboxLayout {

   public RangeFilterOptionView(@NonNull Context context, @Nullable AttributeSet attrs) {
      super(context, attrs);
      // dimension lookups whose results are not kept
      context.getResources().getDimensionPixelSize(R.dimen.laz_ui_adapt_30dp);
      context.getResources().getDimensionPixelSize(R.dimen.laz_ui_adapt_80dp);
   }

   /**
    * @param listener 选项点击监听
    */
   public void setRangeOptionClickListener(OptionClickListener listener) {

   }


   /**
    * Listener type accepted by setRangeOptionClickListener; it declares no methods.
    */
   public interface OptionClickListener{

   }

}
