package com.zalnotra.android.fastinbox.msg.adapter.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaldelio.android.R;

/** A promotion message with a large image (card 10001), built from the message's template data. */
public final class BigImageViewHolder extends TemplateRowViewHolder {

    private BigImageViewHolder(View view) {
        super(view);
    }

    public static BigImageViewHolder create(Context context, ViewGroup parent) {
        // Inflated against the parent but not attached, since RecyclerView adds the row itself. It
        // reuses the left-image layout.
        return new BigImageViewHolder(LayoutInflater.from(context).inflate(R.layout.laz_msg_recycler_item_left_image, parent, false));
    }
}
