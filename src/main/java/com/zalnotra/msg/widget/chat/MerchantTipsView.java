/*
 * A TextView with 8 dp padding on every side whose setTips only sets its text.
 */
package com.zalnotra.msg.widget.chat;

import android.content.Context;
import android.widget.TextView;

/**
 * The seller's tips line shown above the chat's messages.
 */
public class MerchantTipsView extends TextView {

    public MerchantTipsView(Context context) {
        super(context);
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
    }

    public void setTips(String tips) {
        setText(tips);
    }
}
