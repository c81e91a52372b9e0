/*
 * Receives the panel's events as its EventListener and reacts to three names. Text changes are
 * relayed to registered TextInputListeners, delete requests notify them and then delete on the
 * view, and send clicks clear the input. Other events are ignored. The constructor only stores the
 * view and does not register itself with it.
 */
package com.zalnotra.msg.ui.component.inputpanel;

import android.text.Editable;

import com.taobao.message.uicommon.listener.EventListener;
import com.taobao.message.uicommon.model.Event;

import java.util.ArrayList;

/**
 *  A Presenter for {@link InputPanel}. Manage callbacks and UI state.
 */
public final class InputPanelPresenter implements EventListener {
    /**
     * Raw list of TextInputListener entries, cast on each notification and called in registration
     * order.
     */
    private ArrayList listeners = new ArrayList<>();  // TextInputListener
    protected InputViewInterface view;
    private boolean enabled = true;

    public InputPanelPresenter(InputViewInterface view) {
        this.view = view;

    }

    @Override
    public final boolean onEvent(Event<?> event) {
        Event<?> thisTimeEvent = event;
        String name = thisTimeEvent.name;

        switch (name) {
            case "input_text_changed":
                final String newText = (String) thisTimeEvent.object;
                int start = (Integer) thisTimeEvent.arg0;
                int deletedLength = (Integer) thisTimeEvent.arg1;
                int newLength = (Integer) thisTimeEvent.arg2;

                // Relays only while enabled and when the inserted count (arg2) is not negative.
                if ((listeners != null) && enabled && newLength >= 0) {
                    if (listeners.size() > 0) {
                        for (Object object : listeners) {
                            ((TextInputListener) object).onInputTextChanged(newText);
                        }
                    }
                }
                break;
            case "request_delete_text":
                final Editable currentInput = (Editable) thisTimeEvent.object;

                if ((listeners != null) && listeners.size() > 0) {
                    for (Object object : listeners) {
                        ((TextInputListener) object).onTextDeleteRequested();
                    }
                }
                // Listeners are told before the view removes one character, so the text is
                // unchanged when they run.
                view.deleteText();
                break;
            case "click_keyboard_send":
                final String content = (String) thisTimeEvent.object;

                // Clearing the field also hides the send icon through the panel's text watcher.
                view.clearInput();
                break;
            default:
                break;
        }
        // Always reports the event as not consumed; InputPanel.dispatch ignores this value.
        return false;
    }


    public final void addListener(TextInputListener inputListener) {
        listeners.add(inputListener);
    }

    public final CharSequence getInputText() {
        return view.getInputText();
    }

    public interface TextInputListener {
        public void onInputTextChanged(String newText);
        public void onTextDeleteRequested();
    }

    public interface OnPanelChangedListener {
        public void onPanelChanged(boolean isOpen);
    }

    public enum PanelType {
        EXPRESS,
        MORE,
        KEYBOARD,
    }
}
