/*
 * A voucher card that keeps the base class's default dynamic tag and layout. Both constructors
 * hand off to AbstractVoucherCardView.
 */
package com.zalnotra.android.component.voucher.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class LongVoucherCardView extends AbstractVoucherCardView {
    public LongVoucherCardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * defStyleAttr is not passed on; 0 is used instead.
     */
    public LongVoucherCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, 0);
    }
}
