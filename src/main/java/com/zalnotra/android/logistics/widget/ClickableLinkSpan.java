package com.zalnotra.android.logistics.widget;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.zaldelio.android.R;

/**
 * A link inside text (such as "more" / "less"): drawn in the link colour without underline; a tap
 * goes to the listener.
 */
public class ClickableLinkSpan extends ClickableSpan {
    private final Context context;
    private final View.OnClickListener listener;

    public ClickableLinkSpan(Context context, View.OnClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void onClick(@NonNull View widget) {
        // A span without a listener still draws as a link, but a tap does nothing.
        if (listener != null) {
            listener.onClick(widget);
        }
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        // The colour is looked up from the context on each draw, so it follows that context's
        // resources.
        ds.setColor(ContextCompat.getColor(context, R.color.colour_link_info));
        ds.setUnderlineText(false);
    }
}
