/*
 * Wraps a ClearableEditText and a hint label into one form field that the address pages use to set
 * text, padding, input type and hint state. Both child views are looked up in onFinishInflate, so
 * every other method relies on the layout having been inflated first. Each hint method picks a
 * background for the input and a colour for the label, and resetState returns both to the normal
 * look.
 */
package com.alvavia.android.address.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.DimenRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.zalnotra.android.uiutils.FontHelper2;
import com.zalnotra.core.view.FontEditText;
import com.zalnotra.core.view.FontTextView;
import com.zaldelio.android.R;

public class FieldInputView extends LinearLayout {

    protected ClearableEditText inputView;
    protected FontTextView hintView;

    public FieldInputView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0);
    }

    /**
     * Only the end padding comes from the argument. The start padding goes back to the standard
     * element padding, and top and bottom are kept.
     */
    public void setEndPadding(@DimenRes int endPaddingRes) {
        inputView.setPaddingRelative(getResources().getDimensionPixelSize(R.dimen.arise_address_element_input_padding),
                inputView.getPaddingTop(),
                getResources().getDimensionPixelSize(endPaddingRes),
                inputView.getPaddingBottom());
    }

    /**
     * This mirrors setEndPadding: the start padding comes from the argument and the end padding is
     * reset to the standard value.
     */
    public void setStartPadding(@DimenRes int startPaddingRes) {
        inputView.setPaddingRelative(getResources().getDimensionPixelSize(startPaddingRes),
                inputView.getPaddingTop(),
                getResources().getDimensionPixelSize(R.dimen.arise_address_element_input_padding),
                inputView.getPaddingBottom());
    }

    public void setHintText(@StringRes int resId) {
        inputView.setHint(resId);
    }

    public void setHintText(CharSequence hint) {
        inputView.setHint(hint);
    }

    public void setInputType(boolean isNumber) {
        // Numeric fields use TYPE_CLASS_PHONE. The font is set again from FontHelper2 right after
        // each input type change.
        inputView.setInputType(isNumber ? InputType.TYPE_CLASS_PHONE : InputType.TYPE_CLASS_TEXT);
        inputView.setTypeface(FontHelper2.loadTypeface(getContext(), 7, null));
    }

    public void setInputValue(String textValue, String colorHex) {
        if (!TextUtils.isEmpty(textValue)) {
            // With a colour given, one foreground colour span covers the whole text. If
            // Color.parseColor rejects the string, the catch falls back to plain uncoloured text.
            if (!TextUtils.isEmpty(colorHex)) {
                try {
                    SpannableString spannableString = new SpannableString(textValue);
                    ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor(colorHex));
                    spannableString.setSpan(colorSpan, 0, textValue.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    inputView.setText(spannableString);
                } catch (Throwable e) {
                    inputView.setText(textValue);
                }
            } else {
                inputView.setText(textValue);
            }
            // Puts the cursor after the last character, so for "Main St" it lands at index 7.
            inputView.setSelection(textValue.length());
        } else {
            // A null or empty value clears the field, and ClearableEditText then drops the clear
            // icon.
            inputView.setText("");
        }
    }

    public void setLeftIcon(String url) {
        inputView.setLeftIcon(url);
    }

    public void setOnTextInputCallback(ClearableEditText.OnTextInputCallback callback) {
        inputView.setOnTextInputCallback(callback);
    }

    /**
     * Trims leading and trailing spaces of the input.
     *
     * @return The trimmed input string, or null if there is no text.
     */
    public String getInputValue() {
        // Surrounding whitespace is dropped, so "  12 Main St " returns "12 Main St". Null comes
        // back only when the editable itself is null.
        Editable editable = inputView.getText();
        if (editable != null) {
            String text = editable.toString();
            return text.trim();
        }
        return null;
    }

    public FontEditText getEditText() {
        return inputView;
    }

    public final void showHint(String hintText) {
        // Empty hint text falls back to resetState instead of showing an empty label.
        if (TextUtils.isEmpty(hintText)) {
            resetState();
        } else {
            inputView.setBackgroundResource(R.drawable.arise_address_selector_field_input);
            hintView.setTextColor(getResources().getColor(R.color.colour_tertiary_info));
            hintView.setText(hintText);
            hintView.setVisibility(VISIBLE);
        }
    }

    public final void showErrorHint(String hintText) {
        // Same empty-text rule as showHint; otherwise the error background and the promotion
        // colour mark the field.
        if (TextUtils.isEmpty(hintText)) {
            resetState();
        } else {
            inputView.setBackgroundResource(R.drawable.arise_address_shape_field_input_error);
            hintView.setTextColor(getResources().getColor(R.color.colour_promotion_info));
            hintView.setText(hintText);
            hintView.setVisibility(VISIBLE);
        }
    }

    /**
     * Unlike showHint, there is no empty check, so the label is made visible even for null or
     * empty text.
     */
    public final void setInfoHint(String hintText) {
        inputView.setBackgroundResource(R.drawable.arise_address_selector_field_input);
        hintView.setTextColor(getResources().getColor(R.color.colour_link_info));
        hintView.setText(hintText);
        hintView.setVisibility(VISIBLE);
    }

    /** Shows an information hint: the same as setInfoHint. */
    public final void showInfoHint(String hintText) {
        setInfoHint(hintText);
    }

    public final void resetState() {
        inputView.setBackgroundResource(R.drawable.arise_address_selector_field_input);
        hintView.setText("");
        hintView.setVisibility(GONE);
    }

    public final void hideClearIcon() {
        // The clear icon is removed only while the field is unfocused; a focused field keeps its
        // icons.
        inputView.hideIconsIfUnfocused();
    }

    public final void resetPadding() {
        int input_padding = getResources().getDimensionPixelSize(R.dimen.arise_address_element_input_padding);
        inputView.setPaddingRelative(input_padding, inputView.getPaddingTop(), input_padding, inputView.getPaddingTop());
    }

    @Override
    protected final void onFinishInflate() {
        super.onFinishInflate();
        // Binds the child views from the inflated layout; until this runs, inputView and hintView
        // are null.
        inputView = findViewById(R.id.et_text_input);
        hintView = findViewById(R.id.tv_label_hint);
        // Moves focus to the next field on the IME "next" action.
        inputView.setOnEditorActionListener(new FocusNextListener());
    }
}
