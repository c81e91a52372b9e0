/*
 * Compound view that inflates las_similar_start_text_layout into itself and keeps the
 * similar_start image view from that layout, so callers can load an image into it through
 * getImageView.
 */
package com.zalnotra.android.search.similar.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.zalnotra.android.uikit.view.image.TUrlImageView;
import com.zaldelio.android.R;

public final class SimilarStartTextView extends LinearLayout {

    private TUrlImageView imageView;

    public SimilarStartTextView(Context context) {
        super(context, null, 0);

        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View v = layoutInflater.inflate(R.layout.las_similar_start_text_layout, this);
        imageView = v.findViewById(R.id.similar_start);
    }

    public TUrlImageView getImageView() {
        return imageView;
    }
}
