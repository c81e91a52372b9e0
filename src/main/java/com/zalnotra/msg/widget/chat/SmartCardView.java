/*
 * The title and price become the card's two lines, and an empty price hides the second line.
 * setOnCardClickListener replaces both button handlers, and with a null listener the buttons still
 * take clicks but report nothing.
 */
package com.zalnotra.msg.widget.chat;

import android.content.Context;

/**
 * The product the chat was opened from, offered to be sent (picture, title, price).
 */
public class SmartCardView extends ChatHeaderCardView {

    public interface OnCardClickListener {
        void onCancel();

        void onSend();
    }

    public SmartCardView(Context context) {
        super(context);
    }

    public void bindData(String pic, String title, String price) {
        bindCard(pic, title, price);
    }

    public void setOnCardClickListener(final OnCardClickListener listener) {
        sendButton.setOnClickListener(v -> {
            if (listener != null) {
                listener.onSend();
            }
        });
        cancelButton.setOnClickListener(v -> {
            if (listener != null) {
                listener.onCancel();
            }
        });
    }
}
