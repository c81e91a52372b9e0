package com.zalnotra.android.component.base.widget;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Holds the nested types that callers name as CircleIconTextView.X.
 */
public final class CircleIconTextView {
    private CircleIconTextView() {
    }

    /**
     * With nothing to wrap, drawing and both intrinsic sizes throw; this drawable must not be attached
     * to a view that draws or measures it.
     */
    static class GravityCompoundDrawable extends Drawable {
        public GravityCompoundDrawable() {
        }

        @Override
        public final void draw(@NonNull Canvas canvas) {
            int y = canvas.getHeight() / 2;
            // No wrapped drawable is ever set, so this always fails
            throw null;
        }

        @Override
        public int getOpacity() {
            // -3 is PixelFormat.TRANSLUCENT, so callers treat this drawable as partly transparent.
            return -3;
        }

        @Override
        public void setAlpha(int alpha) {
        }

        @Override
        public void setColorFilter(@Nullable ColorFilter colorFilter) {
        }

        @Override
        public int getIntrinsicWidth() {
            throw null;
        }

        @Override
        public int getIntrinsicHeight() {
            throw null;
        }
    }
}
