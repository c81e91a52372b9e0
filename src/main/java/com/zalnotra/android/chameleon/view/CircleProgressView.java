/*
 * Wraps an inflated circular progress layout in a FrameLayout and lets callers push a label and a
 * percentage into it with one call. The constructor inflates the layout and caches the progress
 * bar and label views, and updateProgress relies on both id lookups having found a view.
 */
package com.zalnotra.android.chameleon.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zaldelio.android.R;
import com.taobao.android.dinamicx.widget.utils.DXWidgetUtils;

public final class CircleProgressView extends FrameLayout {
    private ProgressBar progressBar;
    private TextView progressText;
    private Context context;

    public CircleProgressView(@NonNull Context context) {
        super(context);
        this.context = context;
        this.addView(LayoutInflater.from(context).inflate(R.layout.mrv_pdp_review_circle_view, null));
        this.progressBar = this.findViewById(R.id.progress_bar_current);
        this.progressText = this.findViewById(R.id.tv_progress);
    }

    public final void updateProgress(String progressContent, double percentage) {
        // delta is the distance from 100, so only a value within 0.001 of 100.0 gets the 15dp
        // font; for example, 99.5 gives a delta of 0.5 and keeps the 16dp font.
        double delta = Math.abs(percentage - 100.0);
        float fontSize = DXWidgetUtils.dpToPx(this.context, delta < 0.001D ? 15.0F : 16.0F);
        this.progressText.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
        this.progressText.setText(progressContent);
        // The cast truncates, so 66.9 shows as 66 on the bar, while the label shows whatever
        // string was passed.
        this.progressBar.setProgress((int)percentage);
    }
}
