package com.zalnotra.msg.widget.chat;

import android.content.Context;

/**
 * The order the chat was opened from, offered to be sent (first item's picture, order title, date
 * the order was placed).
 */
public class OrderCardView extends ChatHeaderCardView {

    public interface OnCardClickListener {
        void onCancel();

        void onSend();
    }

    public OrderCardView(Context context) {
        super(context);
    }

    /**
     * A null or empty date hides the second line.
     */
    public void bindData(String pic, String orderTitle, String placedDate) {
        bindCard(pic, orderTitle, placedDate);
    }

    /**
     * Replaces both buttons' click handlers. With a null listener the buttons do nothing.
     */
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
