// Stand-in for the message SDK's popup panel controller under its shrunk name
// (com.taobao.message.opensdk.component.panel.b_2): it keeps the chat's panel container (n) at the
// soft keyboard's height, measured from the anchor's (l) visible frame, so that switching between the
// keyboard of the input (k) and a panel does not move the page. r(activity) makes one; o() sets the
// window to resize-free input, j() starts measuring; p() shows the panel (hides the keyboard),
// q() hides it, m() hides the keyboard only.
package com.taobao.message.opensdk.component.panel;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class b_2 {
    private final Activity activity;
    private EditText input;
    private View anchor;
    private ViewGroup container;
    private int keyboardHeight;
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    b_2(Activity activity) {
        this.activity = activity;
    }

    public static b_2 r(Activity activity) {
        return new b_2(activity);
    }

    public b_2 k(EditText input) {
        this.input = input;
        return this;
    }

    public b_2 l(View anchor) {
        this.anchor = anchor;
        return this;
    }

    public b_2 n(ViewGroup container) {
        this.container = container;
        return this;
    }

    public b_2 o() {
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        return this;
    }

    public b_2 j() {
        final View root = anchor != null ? anchor : activity.getWindow().getDecorView();
        if (layoutListener == null) {
            layoutListener = () -> {
                Rect frame = new Rect();
                root.getWindowVisibleDisplayFrame(frame);
                int hidden = root.getRootView().getHeight() - frame.bottom;
                if (hidden > root.getRootView().getHeight() / 5) {
                    keyboardHeight = hidden;
                }
            };
            root.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        }
        return this;
    }

    /** The last measured keyboard height (0 before the keyboard was seen). */
    public int getKeyboardHeight() {
        return keyboardHeight;
    }

    public void p() {
        m();
        if (container != null) {
            if (keyboardHeight > 0) {
                ViewGroup.LayoutParams params = container.getLayoutParams();
                if (params != null) {
                    params.height = keyboardHeight;
                    container.setLayoutParams(params);
                }
            }
            container.setVisibility(View.VISIBLE);
        }
    }

    public void q() {
        if (container != null) {
            container.setVisibility(View.GONE);
        }
    }

    public void m() {
        if (input != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
            }
        }
    }
}
