/*
 * Relays input-panel events to a translation view. A reset clears the view's text, an input change
 * copies the new text into it, and a toggle status switches translation on or off. Every handler
 * ignores events while no view is set.
 */
package com.zalnotra.msg.ui.component.translationpanel;

import android.text.TextUtils;

import com.zalnotra.msg.ui.component.inputpanel.InputPanelPresenter;

public final class TranslationInputListener implements InputPanelPresenter.TextInputListener {
    private TranslationViewInterface view;

    public void onReset() {
        if(view == null)
            return;
        view.clearText();
    }

    public void onInputChanged(String newChars) {
        if(view == null)
            return;

        view.setTranslationText(newChars);
    }

    public void onTranslationToggled(String status) {
        if(view == null)
            return;
        TextUtils.isEmpty(status);
        // Only the status "0" enables translation; "1", null or any other value disables it.
        boolean enable = "0".equals(status);
        view.setTranslationEnabled(enable);
    }


    public void onInputTextChanged(String newText) {
        if(view == null)
            return;
        view.setTranslationText(newText);
    }

    @Override
    public void onTextDeleteRequested() {

    }

    public TranslationInputListener(
            TranslationViewInterface view) {
        this.view = view;
    }

    /**
     * The view can be replaced later or set to null, which silences all handlers.
     */
    public void setView(TranslationViewInterface view) {
        this.view = view;
    }

}
