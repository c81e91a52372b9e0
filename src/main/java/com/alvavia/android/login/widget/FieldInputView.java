/*
 * Labelled text field with an error line and optional show/hide password toggles, built from child
 * views found in onFinishInflate. Showing an error swaps the field background and shows the hint
 * label; resetting restores both. In password mode the cover checkbox drives visibility: it
 * mirrors its state onto the other toggle, switches the input type and notifies
 * OnPasswordControlCallback. Methods that touch the children need onFinishInflate to have run
 * first, because those fields are null until then.
 */
package com.alvavia.android.login.widget;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.zalnotra.android.uiutils.FontHelper2;
import com.zalnotra.core.view.FontTextView;
import com.zaldelio.android.R;

public class FieldInputView extends LinearLayout {
    protected ClearableEditText inputField;
    protected FontTextView hintLabel;
    private CheckBox passwordToggle;
    private CheckBox passwordCoverToggle;
    private OnPasswordControlCallback passwordControlCallback;

    public FieldInputView(
            @NonNull Context context,
            @Nullable AttributeSet attrs) {
        super(context, attrs, 0);
    }

    /**
     * Restores the normal background and hides the label, but leaves the typed text unchanged.
     */
    public final void resetInputState() {
        inputField.setBackgroundResource(R.drawable.arise_login_selector_field_input);
        hintLabel.setText("");
        hintLabel.setVisibility(View.GONE);
    }

    public final void clearInput() {
        inputField.setText("");
    }

    public final void showErrorRes(@StringRes int resId) {
        showErrorText(getContext().getString(resId));
    }

    /**
     * A null or empty message clears the error instead of showing a blank one.
     */
    public final void showErrorText(String errorText) {
        if (TextUtils.isEmpty(errorText)) {
            resetInputState();
            return;
        }
        inputField.setBackgroundResource(R.drawable.arise_login_shape_field_input_error);
        hintLabel.setTextColor(getResources().getColor(R.color.colour_promotion_info));
        hintLabel.setText(errorText);
        hintLabel.setVisibility(View.VISIBLE);
    }

    /**
     * Returns the raw text with surrounding spaces kept; getInputValue trims it. Both return null
     * when the field has no Editable.
     */
    public String getInputText() {
        Editable editable = inputField.getText();
        return editable != null ? editable.toString() : null;
    }

    public String getInputValue() {
        Editable editable = inputField.getText();
        return editable != null ? editable.toString().trim() : null;
    }

    /**
     * Hides the text first, shows both checkboxes, and widens the end padding so text does not run
     * under them. Each call adds the extra padding again.
     */
    public final void showPasswordControls() {
        setPasswordVisible(false);
        passwordToggle.setVisibility(VISIBLE);
        passwordCoverToggle.setVisibility(VISIBLE);
        int paddingEnd = inputField.getPaddingEnd() 
                + getResources().getDimensionPixelSize(R.dimen.laz_ui_adapt_33dp);
        inputField.setPaddingRelative(inputField.getPaddingStart(),
                inputField.getPaddingTop(),
                paddingEnd,
                inputField.getPaddingBottom());
    }

    @Override
    protected final void onFinishInflate() {
        super.onFinishInflate();
        inputField = findViewById(R.id.et_text_input);
        hintLabel = findViewById(R.id.tv_label_hint);
        passwordToggle = findViewById(R.id.cb_input_type);
        passwordCoverToggle = findViewById(R.id.cb_input_type_cover);
        // Only the cover checkbox has a listener. The other checkbox is set to match it so both
        // show the same state.
        passwordCoverToggle.setOnCheckedChangeListener((buttonView, isChecked) -> {
            passwordToggle.setChecked(isChecked);
            setPasswordVisible(isChecked);
            if (passwordControlCallback != null) {
                passwordControlCallback.onPasswordVisibilityChanged(isChecked);
            }
        });
    }

    public void setEditUpdateCallback(ClearableEditText.OnEditUpdateCallback callback) {
        inputField.setOnEditUpdateCallback(callback);
    }

    public void setHintText(@StringRes int resId) {
        inputField.setHint(resId);
    }

    public void setHintText(String text) {
        inputField.setHint(text);
    }

    /**
     * Null or empty text is ignored, so this cannot clear the field; clearInput does that. The
     * cursor is placed after the new text.
     */
    public void setInputValue(String text) {
        if (!TextUtils.isEmpty(text)) {
            inputField.setText(text);
            inputField.setSelection(text.length());
        }
    }

    public void setOnPasswordControlCallback(OnPasswordControlCallback callback) {
        passwordControlCallback = callback;
    }

    public void setPhoneInputType() {
        inputField.setInputType(InputType.TYPE_CLASS_PHONE);
    }

    /**
     * Changing the input type can move the cursor and switch the typeface, so afterwards the
     * cursor is put back at the end and the typeface is reloaded.
     */
    private void setPasswordVisible(boolean isVisible) {
        inputField.setInputType(isVisible
                ? InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT
                : InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
        Editable text = inputField.getText();
        if (text != null) {
            inputField.setSelection(text.length());
        }
        inputField.setTypeface(FontHelper2.loadTypeface(getContext(), 7, null));
    }

    /** Clears the error: the same as resetInputState. */
    public final void clearError() {
        resetInputState();
    }

    /**
     * Another name for resetInputState.
     */
    public final void clearErrorText() {
        resetInputState();
    }

    /** Empties the field and clears its error. */
    public final void reset() {
        clearInput();
        resetInputState();
    }

    /**
     * This method and the other showError overloads only forward to showErrorText or showErrorRes.
     */
    public final void showError(String errorText) {
        showErrorText(errorText);
    }

    public final void showErrorMessage(String errorText) {
        showErrorText(errorText);
    }

    public final void showError(@StringRes int resId) {
        showErrorRes(resId);
    }

    public final void showErrorResId(@StringRes int resId) {
        showErrorRes(resId);
    }

    /** Makes this a password field: hidden text with the show/hide toggles. */
    public final void enablePasswordMode() {
        showPasswordControls();
    }

    /**
     * Like enablePasswordMode and the two methods below, this only calls showPasswordControls.
     */
    public final void setPasswordMode() {
        showPasswordControls();
    }

    public final void applyPasswordStyle() {
        showPasswordControls();
    }

    public final void setPasswordInputType() {
        showPasswordControls();
    }

    public interface OnPasswordControlCallback {
        void onPasswordVisibilityChanged(boolean isVisible);
    }
}
