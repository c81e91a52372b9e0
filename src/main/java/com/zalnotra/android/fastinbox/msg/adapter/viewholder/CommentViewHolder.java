package com.zalnotra.android.fastinbox.msg.adapter.viewholder;

import android.view.View;

/** A reply to the user's comment or review (card 20005), built from the message's template data. */
public final class CommentViewHolder extends TemplateRowViewHolder {
    /**
     * Binding and taps come entirely from TemplateRowViewHolder.
     */
    public CommentViewHolder(View view) {
        super(view);
    }
}
