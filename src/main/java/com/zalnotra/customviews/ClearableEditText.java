/*
 * Turns an IconEditText into a field whose right-side button empties the text. The constructor
 * installs a fixed clearing listener and a ClearTextWatcher, then builds a transparent square
 * placeholder so the icon area keeps its size while the field is empty. The watcher then switches
 * between that placeholder and the clear drawable as the text changes.
 */
package com.zalnotra.customviews;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

import com.zaldelio.android.R;

public class ClearableEditText extends IconEditText {
    Drawable clearIcon;
    GradientDrawable emptyIcon;

    public ClearableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);

        //CLEAR BUTTON
        super.setOnButtonClickListener(new ClearTextClickListener());
        // The clearing listener above is set through the superclass method, because this class's
        // own override throws.
        this.addTextChangedListener(new ClearTextWatcher(this));
        clearIcon = context.getResources().getDrawable(R.drawable.laz_ui_clear_text);
        emptyIcon = new GradientDrawable();
        emptyIcon.setShape(GradientDrawable.RECTANGLE);
        emptyIcon.setColor(Color.TRANSPARENT);
        int size = context.getResources().getDimensionPixelSize(R.dimen.laz_ui_ic_size);
        emptyIcon.setSize(size, size);
        // Shows the placeholder at start, since the watcher runs only on later text changes.
        this.setIcon(emptyIcon);
    }

    @Override
    public void setOnButtonClickListener(OnClickListener listener) {
        // The button is bound to clearing the text, so callers cannot replace its listener.
        throw new UnsupportedOperationException("Method is not supported!");
    }

    /**
     * The view passed in is the field that owns the button, as posted by ButtonClickRunnable, so
     * the cast targets that field.
     */
    private static final class ClearTextClickListener implements OnClickListener {
        @Override
        public void onClick(final View view) {
            ((EditText) view).setText("");
        }
    }

}
