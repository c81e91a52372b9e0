/*
 * Collects text, icon type and duration, and build inflates the toast layout into a new
 * ToastHelper ready to show. build fills in the message, picks the icon, then sets the helper's
 * duration, bottom gravity, cleared anchor and reset notification flag; with no context it returns
 * null.
 */
package com.zalnotra.msg.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zalnotra.msg.ui.view.viewwraper.MessageFontTextView;
import com.zaldelio.android.R;

public final class ToastBuilder {
    private CharSequence text;
    /**
     * Passed to ToastHelper.setDuration, where any positive value means a long toast and zero or
     * less a short one, so 1 gives the long length.
     */
    private int duration = 1;
    private int iconType = 0;

    /**
     * Each call inflates a new view and a new helper, so built helpers share no views.
     */
    public final ToastHelper build(Context context) {
        if (context == null) {
            return null;
        }
        ToastHelper toastHelper = new ToastHelper(context);
        View root = LayoutInflater.from(context).inflate(R.layout.message_ly_ds_toast, (ViewGroup) null);
        LinearLayout linearLayout = (LinearLayout) root.findViewById(R.id.toast_liner);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) linearLayout.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            linearLayout.setLayoutParams(layoutParams);
        }
        // Margins are set in raw pixels, not scaled for density.
        layoutParams.bottomMargin = 18;
        layoutParams.leftMargin = 18;
        layoutParams.rightMargin = 18;
        MessageFontTextView messageView = (MessageFontTextView) root.findViewById(R.id.toast_message);
        messageView.setText(this.text);
        ImageView imageView = (ImageView) root.findViewById(R.id.toast_icon);
        MessageFontTextView actionMessageView = (MessageFontTextView) root.findViewById(R.id.toast_action_msg);
        // Types 1, 2, 3 and 4 select the info, tips, warning and error drawables; any other value,
        // including the default 0, hides the icon.
        int type = this.iconType;
        if (type == 1) {
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageResource(R.drawable.arise_toast_info_icon);
        } else if (type == 2) {
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageResource(R.drawable.arise_toast_tips_icon);
        } else if (type == 4) {
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageResource(R.drawable.arise_toast_error_icon);
        } else if (type != 3) {
            imageView.setVisibility(View.GONE);
        } else {
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageResource(R.drawable.arise_toast_warning_icon);
        }
        if (!TextUtils.isEmpty(null)) {
            actionMessageView.setVisibility(View.VISIBLE);
            actionMessageView.setText((CharSequence) null);
        }
        toastHelper.setDuration(this.duration);
        toastHelper.resetGravity();
        toastHelper.setContentView(root);
        toastHelper.clearAnchor();
        toastHelper.resetNotificationsChecked();
        return toastHelper;
    }

    /**
     * Restores the default, which the helper turns into a long toast.
     */
    public final void resetDuration() {
        this.duration = 1;
    }

    public final void setText2(String text) {
        this.text = text;
    }

    public final void setIconType(int iconType) {
        this.iconType = iconType;
    }
}
