/*
 * Edit text that shows a clear icon at its right edge while it has focus and text, and empties the
 * field when the icon is tapped. A text watcher and a focus listener added in the constructor
 * drive the icon. applyFocusState shows or removes the icon, then forwards the focus change to
 * each registered OnEditUpdateCallback. onTouchEvent keeps touchState so a release inside the icon
 * clears only while that state is 0.
 */
package com.alvavia.android.login.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.core.content.ContextCompat;

import com.alvavia.android.compat.utils.MrvLogger;
import com.zalnotra.core.view.FontEditText;
import com.zaldelio.android.R;

import java.util.ArrayList;
import java.util.Iterator;

public class ClearableEditText extends FontEditText {
    public static final int DEFAULT_VALUE = 0;
    private Drawable clearIcon;
    /**
     * Set to 0 by a press inside the clear area and to 1 by a release that did not clear; it
     * starts at 0.
     */
    private int touchState;
    /**
     * Callbacks are only appended, and this class gives them focus changes only.
     */
    final ArrayList updateCallbacks = new ArrayList();

    public interface OnEditUpdateCallback {
        void onFocusChange(boolean hasFocus);

        void onTextChange(Editable editable);
    }

    public static void applyFocusState(ClearableEditText clearableEditText, boolean hasFocus) {
        if (hasFocus) {
            CharSequence text = clearableEditText.getText();
            // Gaining focus with empty text leaves the current drawables as they are.
            if (text != null && text.length() > 0) {
                clearableEditText.showClearIcon();
            }
        } else {
            // Losing focus removes all compound drawables, not just the clear icon.
            clearableEditText.setCompoundDrawables(null, null, null, null);
        }
        Iterator it = clearableEditText.updateCallbacks.iterator();
        while (it.hasNext()) {
            ((OnEditUpdateCallback) it.next()).onFocusChange(hasFocus);
        }
    }

    final void showClearIcon() {
        // The icon is loaded and sized once, on first show, and reused. setBounds is needed
        // because setCompoundDrawables draws using the drawable's own bounds.
        if (this.clearIcon == null) {
            this.clearIcon = ContextCompat.getDrawable(getContext(), R.drawable.arise_login_clear_text_icon);
            int dimensionPixelSize = getContext().getResources().getDimensionPixelSize(R.dimen.arise_login_clear_icon_size);
            this.clearIcon.setBounds(0, 0, dimensionPixelSize, dimensionPixelSize);
        }
        setCompoundDrawables(null, null, this.clearIcon, null);
    }

    @Override // android.widget.EditText, android.widget.TextView, android.view.View
    public final boolean dispatchTouchEvent(MotionEvent motionEvent) {
        // Any Throwable from the superclass dispatch is logged, and the event is reported as not
        // handled.
        boolean handled = false;
        try {
            handled = super.dispatchTouchEvent(motionEvent);
            return handled;
        } catch (Throwable throwable) {
            MrvLogger.error("login", "ClearableEditText.dispatchTouchEvent", throwable);
            return handled;
        }
    }

    @Override // android.widget.TextView, android.view.View
    public final boolean onTouchEvent(MotionEvent motionEvent) {
        boolean inClearArea;
        // The clear area is the strip between the text's right edge and the right padding, where
        // the right drawable sits. For example, width 500, total right padding 80 and right
        // padding 16 give x strictly between 420 and 484.
        if (getCompoundDrawables()[2] == null || motionEvent.getX() <= getWidth() - getTotalPaddingRight() || motionEvent.getX() >= getWidth() - getPaddingRight()) {
            inClearArea = false;
        } else {
            inClearArea = true;
        }
        int action = motionEvent.getAction();
        // Action 0 is ACTION_DOWN and 1 is ACTION_UP; moves and other actions go straight to the
        // superclass.
        if (action != 0) {
            if (action == 1) {
                if (!inClearArea || this.touchState != 0) {
                    this.touchState = 1;
                } else {
                    // Returning true consumes the release, so the superclass does not also handle
                    // it as a tap.
                    setText("");
                    return true;
                }
            }
        } else if (inClearArea) {
            this.touchState = 0;
        }
        return super.onTouchEvent(motionEvent);
    }

    /**
     * Adds rather than replaces, so a callback registered twice is notified twice.
     */
    public void setOnEditUpdateCallback(OnEditUpdateCallback onEditUpdateCallback) {
        this.updateCallbacks.add(onEditUpdateCallback);
    }

    public ClearableEditText(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        addTextChangedListener(new ClearIconTextWatcher(this));
        setOnFocusChangeListener(new ClearableEditTextFocusListener(this));
    }
}
