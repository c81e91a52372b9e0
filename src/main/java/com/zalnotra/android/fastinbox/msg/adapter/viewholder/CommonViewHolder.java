package com.zalnotra.android.fastinbox.msg.adapter.viewholder;

import android.view.View;

/** A plain message row (card 9000003) built from the message's template data. */
public final class CommonViewHolder extends TemplateRowViewHolder {
    /**
     * No overrides: the template's title, content and imageUrl fill the row.
     */
    public CommonViewHolder(View view) {
        super(view);
    }
}
