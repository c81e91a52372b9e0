/*
 * Builds a Weex input component whose host is a material TextInputLayout wrapping an LAMDEditText,
 * and reports the edit text's activity back to the page as events. Text changes fire "input",
 * focus changes fire "focus" or "blur", and the configured editor action fires "return", each
 * carrying the current text as "value". The protected fields hold input settings for subclasses;
 * of them only mEditorAction, mReturnKeyType and mIgnoreNextOnInputEvent are read here. focus,
 * blur and the keyboard helpers reach the edit text through the host view and do nothing until it
 * exists.
 */
package com.zalnotra.android.weex.ui.mdcomponent;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXVContainer;

import java.util.HashMap;
import java.util.Map;

/**
 * Base of the material-design Weex input: the host view is a TextInputLayout holding a
 * LAMDEditText. It keeps the input state the subclass sets (type, return key, min/max, caret
 * handling) and reports "input", "focus", "blur" and "return" events to the page.
 */
public class AbsMDInput extends WXComponent<TextInputLayout> {

    protected String mType = "text";
    protected String mReturnKeyType;
    /**
     * Only an editor action with this id fires "return"; any other action id is ignored by the
     * listener below.
     */
    protected int mEditorAction = EditorInfo.IME_ACTION_DONE;
    protected String mMax;
    protected String mMin;
    protected boolean mAutoFocus;
    protected boolean mKeepSelectionIndex;
    /**
     * While true, the next text change fires no "input" event and clears the flag, so exactly one
     * change is skipped for each time it is set.
     */
    protected boolean mIgnoreNextOnInputEvent;

    // CTOR(com.taobao.weex.WXSDKInstance,com.taobao.weex.ui.component.WXVContainer,com.taobao.weex.ui.action.BasicComponentData)
    public AbsMDInput(WXSDKInstance p0, WXVContainer p1, BasicComponentData p2) {
        super(p0, p1, p2);
    }

    @Override
    protected TextInputLayout initComponentHostView(Context context) {
        TextInputLayout layout = new TextInputLayout(context);
        final EditText editText = new LAMDEditText(context, null);
        // Adding the EditText as the layout's child is what makes getHostView().getEditText()
        // return it later; without it every helper below would see null.
        layout.addView(editText);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The flag is cleared before returning, so a second change after it fires "input"
                // as normal.
                if (mIgnoreNextOnInputEvent) {
                    mIgnoreNextOnInputEvent = false;
                    return;
                }
                fireEvent("input", valueParams(editText));
            }
        });
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                fireEvent(hasFocus ? "focus" : "blur", valueParams(editText));
            }
        });
        // The listener returns false so the action is never consumed and the widget's default
        // handling of it still runs.
        editText.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == mEditorAction) {
                Map<String, Object> params = valueParams(editText);
                // A null mReturnKeyType is still put, so the page receives the key with a null
                // value.
                params.put("returnKeyType", mReturnKeyType);
                fireEvent("return", params);
            }
            return false;
        });
        return layout;
    }

    /**
     * Builds a new mutable map per event holding the current text under "value", or an empty
     * string when getText is null; callers may add keys, as the return listener does.
     */
    private static Map<String, Object> valueParams(EditText editText) {
        Map<String, Object> params = new HashMap<>(2);
        params.put("value", editText.getText() != null ? editText.getText().toString() : "");
        return params;
    }

    private EditText editText() {
        // Null before the host view is created; every caller checks for that and does nothing.
        return getHostView() != null ? getHostView().getEditText() : null;
    }

    /** Gravity for a CSS text-align value; -1 for an unknown one. */
    protected int getTextAlign(String align) {
        if (align == null) {
            return -1;
        }
        // For example "center" gives Gravity.CENTER_HORIZONTAL, while "justify" or an upper-case
        // "LEFT" falls to default and gives -1.
        switch (align) {
            case "left":
                return Gravity.START;
            case "center":
                return Gravity.CENTER_HORIZONTAL;
            case "right":
                return Gravity.END;
            default:
                return -1;
        }
    }

    /** Text size in pixels. */
    protected void setEditTextSize(float size) {
        EditText editText = editText();
        if (editText != null) {
            // COMPLEX_UNIT_PX keeps the size in raw pixels, so a value of 28 is 28 pixels on any
            // screen density.
            editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
    }

    public void focus() {
        EditText editText = editText();
        // The hasFocus check means a repeated focus call neither requests focus again nor shows
        // the keyboard again.
        if (editText != null && !editText.hasFocus()) {
            editText.requestFocus();
            showSoftKeyboard();
        }
    }

    public void blur() {
        EditText editText = editText();
        // Only an input that currently holds focus is cleared and has its keyboard hidden.
        if (editText != null && editText.hasFocus()) {
            editText.clearFocus();
            hideSoftKeyboard();
        }
    }

    protected void showSoftKeyboard() {
        EditText editText = editText();
        if (editText != null) {
            InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            // The service lookup can return null, so the keyboard request is skipped rather than
            // failing.
            if (imm != null) {
                imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
            }
        }
    }

    protected void hideSoftKeyboard() {
        EditText editText = editText();
        if (editText != null) {
            InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                // Hiding goes through the edit text's window token with no flags.
                imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
            }
        }
    }
}
