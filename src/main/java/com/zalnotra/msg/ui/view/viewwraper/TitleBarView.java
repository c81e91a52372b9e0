/*
 * Title bar built in code. The constructor inflates msg_titlebar_layout into itself, sets
 * full-width, wrap-content params and finds the back icon and title text, which each setter below
 * works on. applyStatusBarPadding is a separate call that replaces the top padding with the status
 * bar height.
 */
package com.zalnotra.msg.ui.view.viewwraper;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;

import com.zaldelio.android.R;

public final class TitleBarView extends LinearLayout {

    private ImageView backIcon;
    private TextView titleText;
    /**
     * Kept for resource lookups in applyStatusBarPadding and setTitleTextColor.
     */
    private Context context;

    public TitleBarView(Context context) {
        super(context, null, 0);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.msg_titlebar_layout, this);
        setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        // Both ids must exist in msg_titlebar_layout; otherwise these fields are null and the
        // setters that use them throw.
        backIcon = findViewById(R.id.titlebar_back);
        titleText = findViewById(R.id.titlebar_text);
    }

    public final void applyStatusBarPadding() {
        int def_status_bar_height;
        Context context = this.context;
        try {
            // Asks the platform for its status_bar_height dimension; a result of 0 or less means
            // it was not found, and the app's own default dimension is used instead.
            int identifier = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
            identifier = identifier <= 0 ? R.dimen.message_def_status_bar_height : identifier;
            def_status_bar_height = context.getResources().getDimensionPixelSize(identifier);
        } catch (Exception e) {
            // Any lookup failure falls back to the same default dimension.
            def_status_bar_height = context.getResources().getDimensionPixelSize(R.dimen.message_def_status_bar_height);
        }
        // Only the top padding changes, and it is replaced rather than added to, so calling this
        // twice gives the same result.
        setPadding(getPaddingLeft(), def_status_bar_height, getPaddingRight(), getPaddingBottom());
    }

    public void setBackActionListener(View.OnClickListener listener) {
        this.backIcon.setOnClickListener(listener);
    }

    public void setBackActionVisible(boolean visible) {
        backIcon.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setBackActionDrawable(Drawable drawable) {
        backIcon.setImageDrawable(drawable);
    }

    public void setTitleTextColor(@ColorRes int color) {
        // Takes a color resource id, not a color value, and resolves it through the stored
        // context.
        titleText.setTextColor(context.getResources().getColor(color));
    }

    public void setTitle(String title) {
        this.titleText.setText(title);
    }

    public void setTitleActionListener(OnClickListener listener) {
        this.titleText.setOnClickListener(listener);
    }
}
