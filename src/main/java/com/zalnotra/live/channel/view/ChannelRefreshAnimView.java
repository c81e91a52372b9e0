package com.zalnotra.live.channel.view;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * Header of the channel's pull to refresh: a spinner that shows while the list is pulled and
 * hides when the pull ends.
 */
public class ChannelRefreshAnimView extends FrameLayout {
    private final ProgressBar progressBar;

    public ChannelRefreshAnimView(Context context) {
        super(context);
        // The spinner is 28 dp square and the header is twice that tall: at density 3 that is 84
        // px and 168 px.
        int size = (int) (28 * context.getResources().getDisplayMetrics().density + 0.5f);
        progressBar = new ProgressBar(context);
        progressBar.setIndeterminate(true);
        LayoutParams params = new LayoutParams(size, size, Gravity.CENTER);
        addView(progressBar, params);
        // The header fills the parent's width.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size * 2));
        // The spinner stays hidden until the first pull.
        progressBar.setVisibility(GONE);
    }

    public void onPulling() {
        progressBar.setVisibility(VISIBLE);
    }

    public void onFinish() {
        progressBar.setVisibility(GONE);
    }
}
