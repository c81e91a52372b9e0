/*
 * Toolbar layout whose createToolbar inflates the standard LazToolbar layout and sizes it to the
 * full width and the shared toolbar height dimension.
 */
package com.zalnotra.android.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zaldelio.android.R;

public class LazStatusToolbar extends BaseToolbarLayout<LazToolbar> {

    public LazStatusToolbar(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final LazToolbar createToolbar() {
        final LazToolbar toolbar = (LazToolbar) LayoutInflater.from(getContext()).inflate(R.layout.laz_ui_standard_toolbar, null);
        // Inflated without a parent, so the layout params are set here explicitly rather than
        // taken from a container.
        toolbar.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, this.getResources().getDimensionPixelOffset(R.dimen.laz_ui_toolbar_height)));
        return toolbar;
    }
}
