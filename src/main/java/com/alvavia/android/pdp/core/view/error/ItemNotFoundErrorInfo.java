/*
 * Carries the title, message, button text and retry listener that ErrorViewHolder2.bindData copies
 * onto the error row; icon defaults to an empty string and is not read there.
 */
package com.alvavia.android.pdp.core.view.error;

import android.view.View;

public class ItemNotFoundErrorInfo {
    public String icon = "";
    public View.OnClickListener buttonClickListener;
    public String title;
    public String message;
    public String buttonText;

    public ItemNotFoundErrorInfo(String title, String message, String buttonText, View.OnClickListener buttonClickListener) {
        this.title = title;
        this.message = message;
        this.buttonText = buttonText;
        this.buttonClickListener = buttonClickListener;
    }
}
