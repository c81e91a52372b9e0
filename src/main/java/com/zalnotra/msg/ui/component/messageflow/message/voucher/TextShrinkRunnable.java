/*
 * Shrinks a TextView's font one pixel at a time until a string fits the measured width of another
 * view, and is meant to run after layout through View.post.
 */
package com.zalnotra.msg.ui.component.messageflow.message.voucher;

import android.text.TextPaint;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

final class TextShrinkRunnable implements Runnable {

    final View view;
    final TextView textView;
    final String text;

    TextShrinkRunnable(ImageView view, TextView textView, String text) {
        this.view = view;
        this.textView = textView;
        this.text = text;
    }

    @Override
    public final void run() {
        try {
            // Example: a 200px view with 8px padding on each side leaves 174px; zero or less means
            // the view is not measured yet, so nothing changes.
            int width = view.getMeasuredWidth()
                    - textView.getPaddingLeft()
                    - textView.getPaddingRight()
                    - 10;
            if (width <= 0)
                return;

            // Measuring with a copy leaves the TextView's own paint untouched until the final size
            // is applied.
            TextPaint tp = new TextPaint(textView.getPaint());
            float size = tp.getTextSize();
            while (tp.measureText(text) > width) {
                tp.setTextSize(--size);
            }
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        } catch (Exception ignored) {
        }
    }
}
