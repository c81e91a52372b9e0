package com.zalnotra.aios.base.dinamic;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.zalnotra.aios.base.dinamic.model.DxCardItem;

/**
 * Dialog showing one DX card; the card's events go to the action listener, and the show,
 * dismiss and cancel of the dialog to the host's listener.
 */
public class DxPopDialog extends Dialog {
    private final SimpleDxContainer container;
    private String identifier;

    public DxPopDialog(Context context, final Listener listener) {
        super(context);
        container = new SimpleDxContainer(context);
        setContentView(container);
        // With a null listener, no show, dismiss or cancel listeners are installed.
        if (listener != null) {
            setOnShowListener(dialog -> listener.onShow());
            setOnDismissListener(dialog -> listener.onDismiss());
            setOnCancelListener(dialog -> listener.onCancel());
        }
    }

    /** Events of the card rendered by setData go to this listener. */
    public void setActionListener(DxActionListener actionListener) {
        // Registers under the identifier from the last setData call. If setData has not been
        // called yet, the identifier is null.
        container.registerEventListener(identifier, actionListener);
    }

    /** Renders the card; identifier names the business the events are routed under. */
    public void setData(DxCardItem item, String identifier) {
        // Stored before binding so that a later setActionListener uses the same identifier.
        this.identifier = identifier;
        container.bindData(item, identifier);
    }

    public interface Listener {
        void onShow();

        void onDismiss();

        void onCancel();

        Activity getHostActivity();
    }
}
